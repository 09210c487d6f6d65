/*
 * Declares the callbacks FeedListPresenter uses to hand a loaded page of feeds, or a report
 * success, back to its view.
 */
package com.dorvelio.pepper.ui.feed.list;

import com.dorvelio.pepper.base.BaseView;
import com.dorvelio.pepper.model.Feed;

import java.util.List;

public final class FeedListContract {

    public interface FeedListView extends BaseView {
        void onReportSuccess();

        void showFeeds(List<Feed> list);
    }
}
