/*
 * Declares the view callback through which VisitorPresenter delivers one loaded page of visitor
 * users.
 */
package com.dorvelio.pepper.ui.message.visitor;

import com.dorvelio.pepper.base.BaseView;
import com.dorvelio.pepper.model.User;

import java.util.List;

public final class VisitorContract {

    public interface VisitorView extends BaseView {
        void showVisitors(List<User> users);
    }

}
