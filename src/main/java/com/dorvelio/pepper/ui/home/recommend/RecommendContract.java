package com.dorvelio.pepper.ui.home.recommend;

import com.dorvelio.pepper.base.BaseView;
import com.dorvelio.pepper.model.User;

import java.util.List;

/**
 * View callbacks the recommend presenter calls after its requests finish; errors arrive through
 * onError from BaseView.
 */
public final class RecommendContract {

    public interface RecommendView extends BaseView {
        void showRecommendList(List<User> list);

        void showRecommendSubmitted();
    }
}
