/*
 * Declares the callbacks a profile screen implements to receive the user, an uploaded avatar path,
 * edit and fill results, and app config.
 */
package com.dorvelio.pepper.ui.mine.profile;

import com.dorvelio.pepper.base.BaseView;
import com.dorvelio.pepper.model.AppConfig;
import com.dorvelio.pepper.model.User;

public final class ProfileContract {
    public interface ProfileView extends BaseView {
        void showUser(User user);

        void showAvatar(String avatar);

        void onProfileEdited();

        void onProfileFilled();

        void showConfig(AppConfig config);
    }
}
