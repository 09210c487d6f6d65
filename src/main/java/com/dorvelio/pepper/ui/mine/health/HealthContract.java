/*
 * Defines the view HealthPresenter drives: BaseView methods plus showSuccess.
 */
package com.dorvelio.pepper.ui.mine.health;

import com.dorvelio.pepper.base.BaseView;

public final class HealthContract {
    public interface HealthView extends BaseView {
        void showSuccess();
    }
}
