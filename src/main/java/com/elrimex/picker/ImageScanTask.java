/*
 * Queries MediaStore for image file paths, newest first, on a new background thread. It hands the
 * result to the listener on the main thread as a list with at most one folder, which is empty when
 * nothing matched.
 */
package com.elrimex.picker;

import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 扫描手机中的图片（path 为空时扫描全部），在主线程回调
 */
public class ImageScanTask {

    public interface ScanListener {
        void onScanFinished(List<ImageFolder> folders);
    }

    public ImageScanTask(FragmentActivity activity, String path, ScanListener listener) {
        new Thread(() -> {
            ImageFolder all = new ImageFolder();
            String column = MediaStore.Images.Media.DATA;
            // The prefix is passed as a bound argument with % appended, so LIKE matches every path
            // that begins with path, subfolders included.
            Cursor cursor = activity.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{column}, path == null ? null : column + " like ?",
                    path == null ? null : new String[]{path + "%"}, MediaStore.Images.Media.DATE_ADDED + " DESC");
            if (cursor != null) {
                while (cursor.moveToNext()) all.images.add(cursor.getString(0));
                cursor.close();
            }
            List<ImageFolder> folders = new ArrayList<>();
            if (!all.images.isEmpty()) folders.add(all);
            // A Handler on the main looper makes the callback run on the UI thread, even though
            // the query ran elsewhere.
            new Handler(Looper.getMainLooper()).post(() -> listener.onScanFinished(folders));
        }).start();
    }
}
