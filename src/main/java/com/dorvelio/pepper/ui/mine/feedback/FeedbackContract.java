/*
 * Defines the view FeedbackPresenter drives: BaseView methods plus showSubmitted.
 */
package com.dorvelio.pepper.ui.mine.feedback;

import com.dorvelio.pepper.base.BaseView;

public final class FeedbackContract {
    public interface FeedbackView extends BaseView {
        void showSubmitted();
    }
}
