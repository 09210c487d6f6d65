/*
 * Adapts the picker's ImageLoader interface to the loadImage extension, passing it the url and
 * view, and skips the call when imageView is null.
 */
package com.dorvelio.pepper.base;

import android.app.Activity;
import android.widget.ImageView;

import com.dorvelio.pepper.ext.ExtensionsKt;
import com.elrimex.picker.ImageLoader;

public final class PickerImageLoader implements ImageLoader {

   @Override
   public void displayImage(Activity activity, final String url, final ImageView imageView, int maxWidth, int maxHeight) {
      if (imageView != null) {
         ExtensionsKt.loadImage(imageView, url, false, false);
      }
   }
}
