// Stand-in for Qiniu short video's PLShortVideoRecorder (com.qiniu.pili.droid.shortvideo), which no
// registry serves. A camera recorder is a device: this plain stand-in shows no preview and records
// no camera. It times the sections, calls the listener in the SDK's order (ready on resume; started,
// then at the longest duration stopped, section increased and completed) and, on concatSections,
// writes the video file: an MP4 with no tracks (its ftyp box), since there is no camera.
package com.qiniu.pili.droid.shortvideo;

import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class PLShortVideoRecorder {
    private static final byte[] FTYP = {0, 0, 0, 24, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm', 0, 0, 2, 0,
            'i', 's', 'o', 'm', 'm', 'p', '4', '1'};
    private final Handler handler = new Handler(Looper.getMainLooper());
    private PLCameraSetting camera;
    private PLRecordSetting record;
    private PLRecordStateListener listener;
    private boolean ready;
    private long sectionStart = -1;
    private long totalDuration;
    private int sectionCount;
    private final Runnable maxReached = new Runnable() {
        @Override
        public void run() {
            endSection();
            if (listener != null) listener.onRecordCompleted();
        }
    };

    /**
     * Only the camera and record settings are kept; the preview, encoding and beauty settings are
     * ignored, whereas the SDK opens the camera into the preview and encodes with them.
     */
    public void prepare(GLSurfaceView preview, PLCameraSetting camera, PLMicrophoneSetting microphone,
                        PLVideoEncodeSetting videoEncode, PLAudioEncodeSetting audioEncode,
                        PLFaceBeautySetting faceBeauty, PLRecordSetting record) {
        this.camera = camera;
        this.record = record;
    }

    public void setRecordStateListener(PLRecordStateListener listener) {
        this.listener = listener;
    }

    public void resume() {
        ready = record != null;
        if (ready && listener != null) listener.onReady();
    }

    public void pause() {
        endSection();
        ready = false;
    }

    public void switchCamera() {
        if (camera != null) camera.cameraId = camera.cameraId == PLCameraSetting.CAMERA_FACING_ID.CAMERA_FACING_FRONT
                ? PLCameraSetting.CAMERA_FACING_ID.CAMERA_FACING_BACK : PLCameraSetting.CAMERA_FACING_ID.CAMERA_FACING_FRONT;
    }

    public boolean beginSection() {
        if (!ready || sectionStart >= 0 || totalDuration >= record.maxRecordDuration) return false;
        sectionStart = SystemClock.uptimeMillis();
        if (listener != null) listener.onRecordStarted();
        handler.postDelayed(maxReached, record.maxRecordDuration - totalDuration);
        return true;
    }

    private void endSection() {
        if (sectionStart < 0) return;
        handler.removeCallbacks(maxReached);
        long duration = Math.min(SystemClock.uptimeMillis() - sectionStart, record.maxRecordDuration - totalDuration);
        sectionStart = -1;
        totalDuration += duration;
        sectionCount++;
        if (listener != null) {
            listener.onRecordStopped();
            listener.onSectionIncreased(duration, totalDuration, sectionCount);
        }
    }

    public boolean deleteAllSections() {
        totalDuration = 0;
        sectionCount = 0;
        return true;
    }

    public void concatSections(PLVideoSaveListener saveListener) {
        if (sectionCount == 0) {
            saveListener.onSaveVideoFailed(-1);
            return;
        }
        File file = new File(record.videoFilepath);
        try {
            file.getParentFile().mkdirs();
            OutputStream out = new FileOutputStream(file);
            try {
                out.write(FTYP);
            } finally {
                out.close();
            }
        } catch (IOException e) {
            saveListener.onSaveVideoFailed(-1);
            return;
        }
        // Progress is reported once, at 1, after the file is written, whereas the SDK reports it
        // step by step while it joins the sections.
        saveListener.onProgressUpdate(1f);
        saveListener.onSaveVideoSuccess(file.getAbsolutePath());
    }

    public void destroy() {
        handler.removeCallbacks(maxReached);
        sectionStart = -1;
        ready = false;
        listener = null;
    }
}
