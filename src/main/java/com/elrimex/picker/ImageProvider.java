package com.elrimex.picker;

import android.support.v4.content.FileProvider;

/**
 * 图片提供器
 */
public class ImageProvider extends FileProvider {
}
