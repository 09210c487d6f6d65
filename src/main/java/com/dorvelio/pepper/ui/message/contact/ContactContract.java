/*
 * Declares what the contact list view receives from its presenter: one contact as a
 * conversation-to-user map, a page of such maps, or bare conversations.
 */
package com.dorvelio.pepper.ui.message.contact;

import com.dorvelio.pepper.base.BaseView;
import com.dorvelio.pepper.model.User;
import com.tencent.imsdk.TIMConversation;

import java.util.List;
import java.util.Map;

public final class ContactContract {

    public interface ContactView extends BaseView {
        void onContactsLoaded(Map<TIMConversation, User> contact);

        void onContactsPageLoaded(List<? extends Map<TIMConversation, User>> contacts);

        void onConversationsLoaded(List<? extends TIMConversation> conversations);
    }
}
