/*
 * View callback through which FeedThumbPresenter delivers the users loaded for a feed's thumb
 * list.
 */
package com.dorvelio.pepper.ui.feed.thumb;

import com.dorvelio.pepper.base.BaseView;
import com.dorvelio.pepper.model.User;

import java.util.List;

public final class FeedThumbContract {

    public interface FeedThumbView extends BaseView {
        void showThumbs(List<User> list);
    }
}
