/*
 * Declares the callbacks a video certification screen receives: one when the video upload finishes
 * and one when the commit finishes.
 */
package com.dorvelio.pepper.ui.mine.video;

import com.dorvelio.pepper.base.BaseView;

public final class VideoCertContract {

    public interface VideoCertView extends BaseView {
        void onVideoUploaded(String path);
        void onCommitSuccess();
    }
}
