/*
 * Defines the view MinePresenter drives: BaseView methods plus showFeedList for a list of Feed
 * items.
 */
package com.dorvelio.pepper.ui.mine;

import com.dorvelio.pepper.base.BaseView;
import com.dorvelio.pepper.model.Feed;

import java.util.List;

public final class MineContract {
    public interface MineView extends BaseView {
        void showFeedList(List<Feed> feedList);
    }
}
