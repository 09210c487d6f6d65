/*
 * Feeds a RecyclerView grid from a list of image paths, with an optional camera tile at adapter
 * position 0 that shifts every image one position down. Selection state lives in the ImagePicker
 * singleton. When binding, a tile shows its mask if its path is in the picker's selected list, and
 * in multi-select mode a tap toggles that selection through picker.select. In single-select mode
 * taps go to the OnItemClickListener instead. A tap on the camera tile checks the camera
 * permission before asking the picker to take a photo.
 */
package com.elrimex.picker;

import android.Manifest;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.Toast;

import java.util.ArrayList;

public class ImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(View itemView, String imgPath, int pos);
    }

    private LayoutInflater inflater;
    private boolean showCamera;
    private ImagePicker picker;
    private ArrayList<String> images;
    private AppCompatActivity activity;
    private ArrayList<String> selectedImages;
    private int itemSize;
    private OnItemClickListener itemClickListener;

    ImageAdapter(AppCompatActivity activity, ArrayList<String> images) {
        this.activity = activity;
        // A null or empty list is replaced by a fresh empty list, so getItemCount and getImagePath
        // never see null.
        this.images = images == null || images.size() == 0 ? new ArrayList<>() : images;
        // itemSize is used as the height of every tile and as the width and height requested from
        // the image loader.
        this.itemSize = ImageGridUtils.calculateColumnWidth(activity);
        this.picker = ImagePicker.getInstance();
        this.showCamera = picker.isShowCamera();
        this.selectedImages = picker.getSelectedImages();
        this.inflater = LayoutInflater.from(activity);
    }

    // 获取当前图片的路径
    String getImagePath(int position) {
        // With the camera tile shown, position 0 yields null and position 3 yields images.get(2);
        // without it, positions map directly to indexes.
        return showCamera ? (position == 0 ? null : images.get(position - 1)) : images.get(position);
    }

    // 设置点击事件
    void setItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    // 更新图片
    void updateImages(ArrayList<String> images) {
        // Null and empty input are handled as in the constructor, and notifyDataSetChanged then
        // rebinds every tile.
        this.images = images == null || images.size() == 0 ? new ArrayList<>() : images;

        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // The camera tile adds one item: 10 images give 11 items with the camera shown and 10
        // without.
        return showCamera ? images.size() + 1 : images.size();
    }

    @Override
    public long getItemId(int i) {
        // The id is the position itself, so it changes whenever items shift.
        return i;
    }

    // 获取当前条目的类型
    @Override
    public int getItemViewType(int position) {
        // Type 0 is the camera tile and type 1 an image tile; onCreateViewHolder picks the layout
        // by these same values.
        if (showCamera) {
            if (position == 0) {
                return 0;
            }
        }
        return 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof CameraHolder) {
            ((CameraHolder) holder).bind();
        } else if (holder instanceof ImageHolder) {
            ((ImageHolder) holder).bind(position);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            return new CameraHolder(inflater.inflate(AppResources.LayoutRes.adapter_item_camera, parent, false));
        }
        return new ImageHolder(inflater.inflate(AppResources.LayoutRes.adapter_item_image, parent, false));
    }

    // 拍照item
    private class CameraHolder extends RecyclerView.ViewHolder {

        View view;

        CameraHolder(View v) {
            super(v);
            this.view = v;
        }

        // 点击事件
        private void onCameraClick(View v) {
            // The activity must be an ImageGridActivity or the cast throws. Request code 2 is the
            // one ImageGridActivity.onRequestPermissionsResult answers by taking the photo once
            // the permission is granted.
            if (!((ImageGridActivity) activity).hasPermission(Manifest.permission.CAMERA)) {
                ActivityCompat.requestPermissions(activity, new String[]{}, 2);
            } else {
                picker.takePhoto(activity, 1001);
            }
        }

        void bind() {
            view.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, itemSize));
            view.setTag(null);
            view.setOnClickListener(v -> onCameraClick(v));
        }
    }

    // 图片item
    private class ImageHolder extends RecyclerView.ViewHolder {

        View view;
        ImageView thumb;
        View mask;

        ImageHolder(View view) {
            super(view);
            this.view = view;
            thumb = view.findViewById(AppResources.IdRes.iv_thumb);
            mask = view.findViewById(AppResources.IdRes.mask);
            view.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, itemSize));
        }

        // 点击事件
        private void onItemClick(String path, int pos, View v) {
            if (!picker.isMultiSelect()) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(view, path, pos);
                }
            } else {    //多选模式
                int selectLimit = picker.getMaxCount();
                // The limit is checked only when selecting. With a limit of 9 and 9 already
                // selected, tapping an unselected tile shows the hint, while tapping a selected
                // one still deselects it.
                if (mask.getVisibility() == View.GONE && selectedImages.size() >= selectLimit) {
                    Toast.makeText(activity, activity.getString(AppResources.StringRes.hint_limit,
                            selectLimit), Toast.LENGTH_SHORT).show();
                } else {
                    // Mask visibility stands for this tile's selection state, so the mask is
                    // flipped together with the picker call to keep the two in step.
                    if (mask.getVisibility() == View.GONE) { //显示的状态,则变成选中
                        picker.select(pos, path, true);
                        mask.setVisibility(View.VISIBLE);
                    } else {    //影藏的状态,则反选
                        picker.select(pos, path, false);
                        mask.setVisibility(View.GONE);
                    }
                }
            }
        }

        void bind(int pos) {
            final String path = getImagePath(pos);
            // The listener goes on the thumbnail, not the whole tile. It captures this bind's path
            // and adapter position, and that position includes the camera offset.
            thumb.setOnClickListener(v -> onItemClick(path, pos, v));
            // Recycled holders must have their mask reset here; it is shown only in multi-select
            // mode when the path is in the selected list.
            mask.setVisibility(picker.isMultiSelect() && selectedImages.contains(path) ? View.VISIBLE : View.GONE);
            picker.getImageLoader().displayImage(activity, path, thumb, itemSize, itemSize);
        }
    }
}
