/*
 * Lets the user crop the first selected image and returns the result. onCreate loads that file
 * into the crop view, and the commit button starts an asynchronous crop. onCropImageComplete
 * writes the bitmap as a JPEG in the cache directory, then returnResult swaps the path into the
 * selection list and finishes with result code 1004. A ForceEvent on the EventBus finishes the
 * screen at any point.
 */
package com.elrimex.picker;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 裁剪界面
 */
public class ImageCropActivity extends AppCompatActivity implements CropImageView.OnCropImageCompleteListener {

    private CropImageView cropView;
    private ArrayList<String> selectedImages;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration here is paired with unregistering in onDestroy, so a ForceEvent can close
        // this screen for its whole lifetime.
        EventBus.getDefault().register(this);
        setContentView(AppResources.LayoutRes.activity_image_crop);
        // 标题栏
        TextView mTitle = findViewById(AppResources.IdRes.mTitleText);
        mTitle.setText(getString(AppResources.StringRes.menu_crop));
        ImageView mBack = findViewById(AppResources.IdRes.mBackImage);
        mBack.setOnClickListener(view -> onBackClick(view));
        TextView mCommit = findViewById(AppResources.IdRes.mCommitText);
        mCommit.setOnClickListener(view -> cropImage(view));

        selectedImages = ImagePicker.getInstance().getSelectedImages();
        cropView = findViewById(AppResources.IdRes.cv_crop_image);
        // At least one image must be selected; an empty list makes get(0) throw.
        cropView.setImageUriAsync(Uri.fromFile(new File(selectedImages.get(0))));
        cropView.setOnCropImageCompleteListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onForceEvent(ForceEvent event) {
        finish();
    }

    // 处理标题栏按钮事件
    private void onBackClick(View view) {
        onBackPressed();
    }

    private void cropImage(View view) {
        cropView.getCroppedImageAsync();
    }

    @Override
    public void onCropImageComplete(CropImageView cropImageView, CropImageView.CropResult result) {
        FileOutputStream out = null;
        try {
            // The file name comes from the current time in milliseconds, so each crop writes a new
            // cache file.
            File file = new File(getCacheDir().getAbsolutePath() + "/" + System.currentTimeMillis() + ".jpg");
            out = new FileOutputStream(file);
            result.getBitmap().compress(Bitmap.CompressFormat.JPEG, 100, out);
            returnResult(file);
        } catch (Exception e) {
            // Any failure is only printed; no result is set and the screen stays open.
            e.printStackTrace();
        } finally {
            try {
                if (out != null)
                    out.close();
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }
    }

    private void returnResult(File file) {
        // 将裁剪后的文件给页面
        selectedImages.remove(0);
        String imgPath = file.getAbsolutePath();
        selectedImages.add(imgPath);

        Intent intent = new Intent();
        intent.putExtra("extra_result_items", selectedImages);
        setResult(1004, intent);
        finish();
    }
}
