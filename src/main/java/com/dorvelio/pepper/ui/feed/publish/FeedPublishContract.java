/*
 * View callback that FeedPublishPresenter calls once a new feed has been published.
 */
package com.dorvelio.pepper.ui.feed.publish;

import com.dorvelio.pepper.base.BaseView;

public final class FeedPublishContract {

    public interface FeedPublishView extends BaseView {
        void onPublished();
    }
}
