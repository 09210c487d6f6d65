/*
 * Lets the picker draw an image path into an ImageView at a requested width and height.
 */
package com.elrimex.picker;

import android.app.Activity;
import android.widget.ImageView;

/**
 * 图片加载器，由使用者提供并设置给 ImagePicker
 */
public interface ImageLoader {
    void displayImage(Activity activity, String path, ImageView imageView, int width, int height);
}
