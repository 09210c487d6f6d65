/*
 * Static helpers for an image grid: one derives a column width in pixels from display metrics, and
 * one reports whether external storage is mounted read-write.
 */
package com.elrimex.picker;

import android.os.Environment;
import android.util.DisplayMetrics;

class ImageGridUtils {

    // One column per inch of screen width (at least 3), with 2dp gaps between columns.
    static int calculateColumnWidth(android.support.v7.app.AppCompatActivity activity) {
        DisplayMetrics displayMetrics = activity.getResources().getDisplayMetrics();
        int screenWidth = displayMetrics.widthPixels;

        int columns = screenWidth / displayMetrics.densityDpi;
        if (columns < 3) {
            columns = 3;
        }
        // Example: 1080 px wide at 480 dpi with density 3.0 gives 2 columns, raised to 3; the gaps
        // total 6*2 = 12 px, so (1080-12)/3 = 356 px per column.
        int columnWidth = screenWidth - (int) (2 * displayMetrics.density) * (columns - 1);
        columnWidth = columnWidth / columns;
        return columnWidth;
    }

    /**
     * A read-only mount returns false, since only MEDIA_MOUNTED matches.
     */
    static boolean isExternalStorageMounted() {
        String state = Environment.getExternalStorageState();
        return state.equals(
                Environment.MEDIA_MOUNTED)
                ;
    }
}
