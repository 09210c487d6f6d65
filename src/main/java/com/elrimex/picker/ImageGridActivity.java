/*
 * Shows the device's images in a three-column grid and returns the chosen paths to the caller
 * under "extra_result_items" with result code 1004. onCreate resets the ImagePicker singleton,
 * applies any preselected paths from the "IMAGES" extra, and opens the camera at once when "TAKE"
 * is set. It then asks for storage permission before an ImageScanTask reports folders back through
 * onScanFinished, which fills the adapter. Selection changes arrive through the picker's listener
 * and refresh one tile. Single-select taps, camera shots and crop results end the screen through
 * onItemClick and onActivityResult.
 */
package com.elrimex.picker;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ImageGridActivity extends AppCompatActivity implements ImageAdapter.OnItemClickListener,
        ImageScanTask.ScanListener, ImagePicker.SelectionListener {


    private boolean multiSelect;
    private ImagePicker picker;
    private RecyclerView recyclerView;
    private ImageAdapter adapter;
    private boolean takeCamera = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        setContentView(AppResources.LayoutRes.activity_image_grid);

        this.picker = ImagePicker.getInstance();
        // The picker is reset before the preselected images from the intent are applied, so state
        // left from an earlier session does not carry over.
        picker.reset();
        multiSelect = picker.isMultiSelect();
        invalidateOptionsMenu();
        // Paired with removeSelectionListener in onDestroy.
        picker.addSelectionListener(this);

        // 处理默认选中
        Intent intent = getIntent();
        if (intent != null && intent.getExtras() != null) {
            // takeCamera is remembered so that onActivityResult also closes this screen if the
            // camera returns without a photo.
            takeCamera = intent.getBooleanExtra("TAKE", false);
            if (takeCamera) {
                if (!hasPermission(Manifest.permission.CAMERA)) {
                    ActivityCompat.requestPermissions(this, new String[]{}, 2);
                } else {
                    picker.takePhoto(this, 1001);
                }
            }
            ArrayList<String> images = intent.getStringArrayListExtra("IMAGES");
            picker.setSelectedImages(images);
        }

        // 标题栏
        TextView mTitle = findViewById(AppResources.IdRes.mTitleText);
        mTitle.setText(getString(AppResources.StringRes.menu_ok));
        ImageView mBack = findViewById(AppResources.IdRes.mBackImage);
        mBack.setOnClickListener(view -> onBackClick(view));
        TextView mCommit = findViewById(AppResources.IdRes.mCommitText);
        // The commit button appears only in multi-select mode; single-select returns on the first
        // tap.
        mCommit.setVisibility(multiSelect ? View.VISIBLE : View.GONE);
        mCommit.setOnClickListener(view -> onCommitClick(view));

        recyclerView = findViewById(AppResources.IdRes.recycler);
        Drawable divider = ContextCompat.getDrawable(this, AppResources.DrawableRes.ui_divider);
        DividerItemDecoration verticalDivider = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        DividerItemDecoration horizontalDivider = new DividerItemDecoration(this, DividerItemDecoration.HORIZONTAL);
        assert divider != null;
        verticalDivider.setDrawable(divider);
        horizontalDivider.setDrawable(divider);
        recyclerView.addItemDecoration(verticalDivider);
        recyclerView.addItemDecoration(horizontalDivider);
        // The adapter starts empty and is attached to the RecyclerView only in onScanFinished,
        // once the images are known.
        adapter = new ImageAdapter(this, null);
        // Called once to set multiSelect and refresh the menu; with a null path no tile matches,
        // so nothing is rebound.
        onSelectionChanged(0, null, false);
        // Request code 1 is answered in onRequestPermissionsResult, which starts the scan there
        // instead.
        if (!hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            ActivityCompat.requestPermissions(this, new String[]{}, 1);
        } else {
            new ImageScanTask(this, null, this);
        }
    }

    @Override
    protected void onDestroy() {
        picker.removeSelectionListener(this);
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onForceEvent(ForceEvent event) {
        finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        String msg;
        // Codes 2 and 1 match the camera and storage requests made in this class and in
        // ImageAdapter. On a grant the deferred action runs and the method returns; on a denial a
        // toast is shown; any other code is ignored.
        switch (requestCode) {
            case 2:
                // 拍照权限
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    picker.takePhoto(this, 1001);
                    return;
                }
                msg = "";
                break;
            case 1:
                // 读取sd卡权限
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    new ImageScanTask(this, null, this);
                    return;
                }
                msg = "请打开文件读取权限";
                break;
            default:
                return;
        }
        showToast(msg);
    }

    /**
     * Public because the adapter's camera tile calls it through this activity.
     */
    public boolean hasPermission(String permission) {
        return ActivityCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public void showToast(String msg) {
        Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
    }

    // 多选是就更新标题栏状态
    @Override
    public void onSelectionChanged(int position, String path, boolean selected) {
        // multiSelect stays true only while something is selected and the picker is in
        // multi-select mode.
        this.multiSelect = picker.getSelectedCount() > 0 && picker.isMultiSelect();
        invalidateOptionsMenu();

        // Skips the camera tile and rebinds only the first tile whose path equals the changed one.
        // For example, with the camera shown, images[4] sits at position 5.
        int start = picker.isShowCamera() ? 1 : 0;
        for (int i = start; i < adapter.getItemCount(); i++) {
            if (adapter.getImagePath(i) != null && adapter.getImagePath(i).equals(path)) {
                adapter.notifyItemChanged(i);
                return;
            }
        }
    }

    // 图片的点击事件
    @Override
    public void onItemClick(View view, String path, int position) {
        // Converts the adapter position into an index into picker.getImages(). The selected path
        // is taken from that list rather than from the clicked tile, so the list must be in the
        // adapter's order.
        if (picker.isShowCamera()) position--;
        // In multi-select mode the adapter has already toggled the selection, so nothing happens
        // here.
        if (!picker.isMultiSelect()) {
            picker.clearSelected();
            picker.select(position, picker.getImages().get(position), true);
            // 如果是裁剪，开启剪裁页面
            if (picker.isCropMode()) {
                Intent intent = new Intent(this, ImageCropActivity.class);
                startActivityForResult(intent, 1002);
            } else {
                Intent intent = new Intent();
                intent.putExtra("extra_result_items", picker.getSelectedImages());
                setResult(1004, intent);  //单选不需要裁剪，返回数据
                finish();
            }
        }
    }

    // 下一步
    private void onCommitClick(View view) {
        Intent intent = new Intent();
        intent.putExtra("extra_result_items", picker.getSelectedImages());
        setResult(1004, intent);
        // setResult comes first so the result survives the finish that onBackPressed triggers.
        onBackPressed();
    }

    // 处理标题栏返回按钮事件
    private void onBackClick(View view) {
        onBackPressed();
    }

    @Override
    public void onScanFinished(List<ImageFolder> folders) {
        picker.setFolders(folders);
        // Only the first folder's images are shown; no folders gives an empty grid.
        if (folders.size() == 0) {
            adapter.updateImages(null);
        } else {
            adapter.updateImages(folders.get(0).images);
        }
        adapter.setItemClickListener(this);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null && data.getExtras() != null) {
            // A result with extras and code 1005 leaves this screen open. Any other result with
            // extras is passed on unchanged when it carries the selection list, and the screen
            // finishes.
            if (resultCode == 1005) {
                return;
            }
            // 裁剪成功
            //摄像头拍照成功
            if (data.getSerializableExtra("extra_result_items") != null) {
                setResult(1004, data);
            }
            finish();
        } else {
            // A result without extras is handled as the camera's. On success the shot is added to
            // the gallery and selected, replacing the selection in single-select mode, and is then
            // either cropped or returned.
            if (resultCode == RESULT_OK && requestCode == 1001) {
                ImagePicker.addToGallery(this, picker.getCameraImageFile());
                String imgPath = picker.getCameraImageFile().getAbsolutePath();
                if (!picker.isMultiSelect()) {
                    picker.clearSelected();
                }
                picker.select(0, imgPath, true);
                if (picker.isCropMode()) {   //如果是裁剪状态，则开始裁剪
                    Intent intent = new Intent(this, ImageCropActivity.class);
                    startActivityForResult(intent, 1002);
                    // The screen stays open so the crop screen's result, which carries extras, can
                    // come back through the branch above.
                    return;
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("extra_result_items", picker.getSelectedImages());
                    setResult(1004, intent);  //单选不需要裁剪，返回数据
                }
                finish();
            } else if (takeCamera) {
                finish();
            }
        }

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Kept across recreation, so a camera launched at start still closes the screen
        // afterwards.
        outState.putBoolean("TAKE", takeCamera);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        takeCamera = savedInstanceState.getBoolean("TAKE", false);
    }
}
