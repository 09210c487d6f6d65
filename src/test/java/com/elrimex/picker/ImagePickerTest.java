/*
 * Robolectric tests that drive the image picker from a plain host Activity through to the result
 * it hands back. Each test starts the picker through an ExtensionsKt helper, takes the intent
 * Robolectric recorded instead of launching it, and builds ImageGridActivity from that intent by
 * hand. Later hops (camera, crop) are relayed the same way, with receiveResult standing in for a
 * finished activity. The gallery test backs MediaStore with the fake Media provider; the camera
 * test writes the photo file itself. Both expect result code 1004 and the chosen paths under
 * "extra_result_items".
 */
package com.elrimex.picker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dorvelio.pepper.ext.ExtensionsKt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class ImagePickerTest {
    // The phone's pictures, as MediaStore lists them.
    public static class Media extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(columns);
            cursor.addRow(new Object[]{"/sdcard/DCIM/a.jpg"});
            cursor.addRow(new Object[]{"/sdcard/DCIM/b.jpg"});
            return cursor;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    // The scan and the cropper work on their own threads and answer on the main looper.
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Polls up to 200 times, 20 ms apart (about 4 s), idling the main looper each round so
        // callbacks posted by worker threads run. On timeout it returns quietly, so a stalled wait
        // shows up as a failure at the test's next step.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void gridHandsBackTwoImagesInThePickedOrder() throws Exception {
        // The picker's scan of MediaStore reaches Media through this authority, and the storage
        // grant lets it scan without asking first.
        Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Robolectric records the picker's intent rather than starting it, so it is fetched here
        // and used to build the grid by hand.
        ExtensionsKt.startImagePicker(host, 7, null);
        Intent opened = shadowOf(host).getNextStartedActivityForResult().intent;
        ImageGridActivity grid = Robolectric.buildActivity(ImageGridActivity.class, opened).setup().get();
        RecyclerView recycler = grid.findViewById(AppResources.IdRes.recycler);
        // The adapter appears only once the scan has finished on its own thread.
        waitFor(() -> recycler.getAdapter() != null);
        // With no real window the list is never laid out, so measure and lay it out in a 1080 by
        // 1920 box; otherwise findViewHolderForAdapterPosition returns null.
        recycler.measure(0, 0);
        recycler.layout(0, 0, 1080, 1920);
        // Item 0 is the camera cell, then the pictures; the second is picked first.
        recycler.findViewHolderForAdapterPosition(2).itemView.findViewById(AppResources.IdRes.iv_thumb).performClick();
        recycler.findViewHolderForAdapterPosition(1).itemView.findViewById(AppResources.IdRes.iv_thumb).performClick();
        grid.findViewById(AppResources.IdRes.mCommitText).performClick();

        assertEquals(1004, shadowOf(grid).getResultCode());
        // The paths come back in click order, b then a, not in the order Media listed them.
        assertEquals(Arrays.asList("/sdcard/DCIM/b.jpg", "/sdcard/DCIM/a.jpg"),
                shadowOf(grid).getResultIntent().getStringArrayListExtra("extra_result_items"));
    }

    @Test
    public void photoIsCroppedAndHandedBack() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // With these arguments the grid opens the camera straight away, and after a good shot
        // starts a crop.
        ExtensionsKt.startImagePickerWithCamera(host, 8, true);
        ImageGridActivity grid = Robolectric.buildActivity(ImageGridActivity.class,
                shadowOf(host).getNextStartedActivityForResult().intent).setup().get();
        Intent camera = shadowOf(grid).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // No camera app runs here, so the test writes a 40 by 40 JPEG into the file the picker
        // asked the camera to fill, then reports RESULT_OK with no data.
        File photo = ImagePicker.getInstance().getCameraImageFile();
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(grid).receiveResult(camera, Activity.RESULT_OK, null);

        Intent cropping = shadowOf(grid).getNextStartedActivityForResult().intent;
        ImageCropActivity crop = Robolectric.buildActivity(ImageCropActivity.class, cropping).setup().get();
        ViewGroup cropView = crop.findViewById(AppResources.IdRes.cv_crop_image);
        // The crop view's first child gets its drawable only after the photo has loaded off the
        // main thread.
        waitFor(() -> ((ImageView) cropView.getChildAt(0)).getDrawable() != null);
        crop.findViewById(AppResources.IdRes.mCommitText).performClick();
        // The crop is saved off the main thread and the activity finishes afterwards, so wait for
        // that before reading its result.
        waitFor(crop::isFinishing);
        assertEquals(1004, shadowOf(crop).getResultCode());
        // Hands the crop's result to the grid as if ImageCropActivity had returned to it.
        shadowOf(grid).receiveResult(cropping, 1004, shadowOf(crop).getResultIntent());

        assertEquals(1004, shadowOf(grid).getResultCode());
        List<String> paths = shadowOf(grid).getResultIntent().getStringArrayListExtra("extra_result_items");
        assertEquals(1, paths.size());
        // A new, nonempty file other than the camera file shows that the cropped copy, not the raw
        // photo, is returned.
        assertTrue(new File(paths.get(0)).length() > 0 && !paths.get(0).equals(photo.getPath()));
    }
}
