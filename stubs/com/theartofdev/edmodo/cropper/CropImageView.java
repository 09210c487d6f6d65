// Stand-in for android-image-cropper (com.theartofdev.edmodo.cropper) CropImageView: shows the
// image loaded from a Uri under a crop window that can be moved and resized by its corners, and
// hands the part of the bitmap inside the window to the listener.
package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.io.InputStream;

public class CropImageView extends FrameLayout {

    public interface OnCropImageCompleteListener {
        void onCropImageComplete(CropImageView view, CropResult result);
    }

    /**
     * Holds only the bitmap, unlike the library's result, which also gives the crop rectangle and
     * any error.
     */
    public static class CropResult {
        private final Bitmap mBitmap;

        CropResult(Bitmap bitmap) {
            mBitmap = bitmap;
        }

        public Bitmap getBitmap() {
            return mBitmap;
        }
    }

    private static final int MAX_SIDE = 2048;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final ImageView imageView;
    private final CropOverlay overlay;
    private Bitmap bitmap;
    private OnCropImageCompleteListener listener;

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        overlay = new CropOverlay(context);
        addView(overlay, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setOnCropImageCompleteListener(OnCropImageCompleteListener listener) {
        this.listener = listener;
    }

    /** Decodes the image off the main thread, then shows it with the crop window set over it. */
    public void setImageUriAsync(final Uri uri) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Bitmap decoded = decode(uri);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        bitmap = decoded;
                        imageView.setImageBitmap(decoded);
                        overlay.resetWindow = true;
                        overlay.requestLayout();
                        overlay.invalidate();
                    }
                });
            }
        }).start();
    }

    private Bitmap decode(Uri uri) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            try (InputStream in = getContext().getContentResolver().openInputStream(uri)) {
                BitmapFactory.decodeStream(in, null, options);
            }
            options.inSampleSize = 1;
            // The sample size doubles until the longer side is at most 2048, so a 5000-pixel side
            // gets 4 and decodes to 1250; EXIF orientation is not applied here, unlike the
            // library, which rotates the image by it.
            while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > MAX_SIDE) {
                options.inSampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
            try (InputStream in = getContext().getContentResolver().openInputStream(uri)) {
                return BitmapFactory.decodeStream(in, null, options);
            }
        } catch (Exception e) {
            // A Uri that cannot be read leaves the view with no image and no report, whereas the
            // library tells an OnSetImageUriCompleteListener of the error; this stub has no such
            // listener.
            return null;
        }
    }

    /** Cuts the window's part of the bitmap off the main thread; the listener hears on the main thread. */
    public void getCroppedImageAsync() {
        final Bitmap source = bitmap;
        if (source == null || listener == null) return;
        RectF rect = new RectF(overlay.window);
        Matrix inverse = new Matrix();
        imageView.getImageMatrix().invert(inverse);
        rect.offset(-imageView.getPaddingLeft(), -imageView.getPaddingTop());
        inverse.mapRect(rect);
        final Rect crop = new Rect(Math.max(0, Math.round(rect.left)), Math.max(0, Math.round(rect.top)),
                Math.min(source.getWidth(), Math.round(rect.right)), Math.min(source.getHeight(), Math.round(rect.bottom)));
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Bitmap cropped = crop.width() > 0 && crop.height() > 0
                        ? Bitmap.createBitmap(source, crop.left, crop.top, crop.width(), crop.height()) : source;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onCropImageComplete(CropImageView.this, new CropResult(cropped));
                    }
                });
            }
        }).start();
    }

    /** The image's place on screen, from the ImageView's fit-center matrix. */
    private RectF imageBounds() {
        RectF bounds = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        imageView.getImageMatrix().mapRect(bounds);
        bounds.offset(imageView.getPaddingLeft(), imageView.getPaddingTop());
        return bounds;
    }

    private final class CropOverlay extends View {
        final RectF window = new RectF();
        boolean resetWindow;
        private final Paint dim = new Paint();
        private final Paint border = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final float grab;
        private int corner = -1;
        private boolean moving;
        private float lastX, lastY;

        CropOverlay(Context context) {
            super(context);
            dim.setColor(Color.argb(136, 0, 0, 0));
            border.setColor(Color.WHITE);
            border.setStyle(Paint.Style.STROKE);
            grab = 24 * context.getResources().getDisplayMetrics().density;
            border.setStrokeWidth(grab / 12);
        }

        @Override
        protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
            super.onLayout(changed, left, top, right, bottom);
            if ((resetWindow || changed) && bitmap != null) {
                // The window starts over the image with a tenth of it left free on each side.
                RectF bounds = imageBounds();
                window.set(bounds);
                window.inset(bounds.width() / 10, bounds.height() / 10);
                resetWindow = false;
            }
        }

        @Override
        protected void onDraw(Canvas canvas) {
            if (bitmap == null) return;
            Path outside = new Path();
            outside.setFillType(Path.FillType.EVEN_ODD);
            outside.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
            outside.addRect(window, Path.Direction.CW);
            canvas.drawPath(outside, dim);
            canvas.drawRect(window, border);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (bitmap == null) return false;
            float x = event.getX(), y = event.getY();
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    corner = -1;
                    float[][] corners = {{window.left, window.top}, {window.right, window.top}, {window.right, window.bottom}, {window.left, window.bottom}};
                    for (int i = 0; i < 4; i++) {
                        if (Math.abs(x - corners[i][0]) < grab && Math.abs(y - corners[i][1]) < grab) corner = i;
                    }
                    moving = corner < 0 && window.contains(x, y);
                    lastX = x;
                    lastY = y;
                    return corner >= 0 || moving;
                case MotionEvent.ACTION_MOVE:
                    RectF bounds = imageBounds();
                    if (moving) {
                        float dx = Math.max(bounds.left - window.left, Math.min(bounds.right - window.right, x - lastX));
                        float dy = Math.max(bounds.top - window.top, Math.min(bounds.bottom - window.bottom, y - lastY));
                        window.offset(dx, dy);
                    } else if (corner >= 0) {
                        // Only the four corners resize the window here; the library also lets its
                        // edges be dragged.
                        float min = grab * 2;
                        if (corner == 0 || corner == 3) window.left = Math.max(bounds.left, Math.min(window.right - min, x));
                        if (corner == 1 || corner == 2) window.right = Math.min(bounds.right, Math.max(window.left + min, x));
                        if (corner == 0 || corner == 1) window.top = Math.max(bounds.top, Math.min(window.bottom - min, y));
                        if (corner == 2 || corner == 3) window.bottom = Math.min(bounds.bottom, Math.max(window.top + min, y));
                    }
                    lastX = x;
                    lastY = y;
                    invalidate();
                    return true;
                default:
                    corner = -1;
                    moving = false;
                    return true;
            }
        }
    }
}
