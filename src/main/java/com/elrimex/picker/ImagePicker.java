/*
 * Keeps the picker's process-wide state in one eagerly built singleton. That state is the caller's
 * options, the single list of selected paths, the scanned folders and the file the last camera
 * shot goes to. Selection changes go through select, which first updates the list and then tells
 * each registered listener. Every screen that calls getInstance shares these fields, so they last
 * until reset or the end of the process.
 */
package com.elrimex.picker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 图片选择器：选项、已选图片与相机照片。由打开者设置选项，ImageGridActivity 在 reset 之后使用
 */
public class ImagePicker {

    /**
     * Called after the selected list has already changed, with the adapter position and path of
     * the image whose state flipped.
     */
    public interface SelectionListener {
        void onSelectionChanged(int position, String path, boolean selected);
    }

    private static final ImagePicker INSTANCE = new ImagePicker();

    private boolean multiSelect = true;
    private int maxCount = 9;
    private boolean cropMode = false;
    private boolean showCamera = true;
    private ImageLoader imageLoader;
    private File cameraImageFile;
    private final ArrayList<String> selectedImages = new ArrayList<>();
    private List<ImageFolder> folders = new ArrayList<>();
    private final List<SelectionListener> listeners = new ArrayList<>();

    public static ImagePicker getInstance() {
        return INSTANCE;
    }

    public boolean isMultiSelect() { return multiSelect; }

    public void setMultiSelect(boolean multiSelect) { this.multiSelect = multiSelect; }

    public int getMaxCount() { return maxCount; }

    public void setMaxCount(int maxCount) { this.maxCount = maxCount; }

    public boolean isCropMode() { return cropMode; }

    public void setCropMode(boolean cropMode) { this.cropMode = cropMode; }

    public boolean isShowCamera() { return showCamera; }

    public void setShowCamera(boolean showCamera) { this.showCamera = showCamera; }

    public ImageLoader getImageLoader() { return imageLoader; }

    public void setImageLoader(ImageLoader imageLoader) { this.imageLoader = imageLoader; }

    // 选项保留，清空已选图片、文件夹与监听
    public void reset() {
        selectedImages.clear();
        // A new list rather than clear(), so the list last handed to setFolders is left as its
        // owner gave it.
        folders = new ArrayList<>();
        listeners.clear();
    }

    // 同一个列表始终有效：ImageAdapter 与 ImageCropActivity 持有它
    public ArrayList<String> getSelectedImages() { return selectedImages; }

    /**
     * Copies into the one held list instead of storing the argument, so anyone holding
     * getSelectedImages sees the new contents; null just empties it.
     */
    public void setSelectedImages(ArrayList<String> images) {
        selectedImages.clear();
        if (images != null) selectedImages.addAll(images);
    }

    public void clearSelected() { selectedImages.clear(); }

    public int getSelectedCount() { return selectedImages.size(); }

    /**
     * Adding checks neither duplicates nor maxCount; removing drops the first equal path, and a
     * path that is absent changes nothing.
     */
    public void select(int position, String path, boolean selected) {
        if (selected) selectedImages.add(path); else selectedImages.remove(path);
        // Iterates over a copy, so a listener may add or remove listeners during its callback
        // without a ConcurrentModificationException.
        for (SelectionListener listener : new ArrayList<>(listeners)) {
            listener.onSelectionChanged(position, path, selected);
        }
    }

    public void addSelectionListener(SelectionListener listener) { listeners.add(listener); }

    public void removeSelectionListener(SelectionListener listener) { listeners.remove(listener); }

    public void setFolders(List<ImageFolder> folders) { this.folders = folders; }

    // 当前文件夹（第一个）的图片
    public List<String> getImages() {
        // With no folders each call returns a fresh empty list; otherwise it returns the first
        // folder's own list, so changes to it change the folder.
        return folders.isEmpty() ? new ArrayList<String>() : folders.get(0).images;
    }

    public File getCameraImageFile() { return cameraImageFile; }

    // 拍照，照片写入 cameraImageFile，经 ImageProvider（authority: 包名 + ".provider"）交给相机
    public void takePhoto(Activity activity, int requestCode) {
        File dir = ImageGridUtils.isExternalStorageMounted()
                ? activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES) : activity.getCacheDir();
        cameraImageFile = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
        // getUriForFile throws IllegalArgumentException unless a FileProvider with this authority
        // declares a path that covers dir.
        Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", cameraImageFile);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        // The camera app writes through the content URI, so it needs this write grant.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        // The result comes back to activity's onActivityResult under requestCode; each call
        // replaces cameraImageFile, so only the latest shot's file is kept.
        activity.startActivityForResult(intent, requestCode);
    }

    // 通知系统图库扫描新照片
    public static void addToGallery(Context context, File file) {
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
    }
}
