/*
 * Declares what the feed page view is given: banner and feed lists to display, and a signal that a
 * report succeeded.
 */
package com.dorvelio.pepper.ui.feed;

import com.dorvelio.pepper.base.BaseView;
import com.dorvelio.pepper.model.Banner;
import com.dorvelio.pepper.model.Feed;

import java.util.List;

public final class FeedContract {

    public interface FeedPageView extends BaseView {
        void showBanners(List<Banner> banners);

        void showFeeds(List<Feed> feeds);

        void onReportSuccess();
    }
}
