package com.dorvelio.pepper.ui.feed;

import com.dorvelio.pepper.base.BaseView;
import com.dorvelio.pepper.model.Banner;
import com.dorvelio.pepper.model.Feed;

import java.util.List;

public final class FeedContract {

    public interface FeedView2 extends BaseView {
        void showBanners(List<Banner> banners);

        void showFeeds(List<Feed> feeds);

        void showEmptyState();
    }
}
