/*
 * Defines the view BlacklistPresenter drives: BaseView methods plus showBlacklist, which receives
 * one page of User entries.
 */
package com.dorvelio.pepper.ui.mine.blacklist;

import com.dorvelio.pepper.base.BaseView;
import com.dorvelio.pepper.model.User;

import java.util.List;

public final class BlacklistContract {
    public interface BlacklistView extends BaseView {
        void showBlacklist(List<User> users);
    }
}
