/*
 * Lists the user's instant-messaging conversations and pairs each one with its User record from
 * the API, reporting results to the attached ContactView. loadConversationPage runs synchronously:
 * it drops conversations with four configured peer ids and hands one page of ten to the view.
 * loadUsersForConversations fetches users for the conversations' peers in one request, then
 * matchConversations pairs them by phone on a background thread and posts the pairs back on the
 * main thread. openConversation fetches one user by phone and sends a one-entry map. Errors from
 * the batch fetch reach onError, but errors from openConversation are discarded.
 */
package com.dorvelio.pepper.ui.message.contact;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import com.dorvelio.pepper.base.BasePresenter;
import com.dorvelio.pepper.ext.ExtensionsKt;
import com.dorvelio.pepper.internal.ImConfig;
import com.dorvelio.pepper.model.User;
import com.dorvelio.pepper.network.ApiClient;
import com.dorvelio.pepper.network.ApiService;
import com.dorvelio.pepper.network.ResponseMapper;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.ext.message.TIMManagerExt;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;

import org.jetbrains.anko.AnkoAsyncContext;
import org.jetbrains.anko.AsyncKt;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public final class ContactPresenter extends BasePresenter<ContactContract.ContactView>{

    /**
     * Runs on an Anko background thread, so the SDK deletions below stay off the main thread; both
     * lists are captured as final and only read.
     */
    private final void matchConversations(final List<? extends TIMConversation> conversations, final List<User> users) {
        AsyncKt.doAsync$default(this, null, new Function1() {
            public Object invoke(Object context) {
                matchInBackground((AnkoAsyncContext<ContactPresenter>) context);
                return Unit.INSTANCE;
            }

            public final void matchInBackground( AnkoAsyncContext<ContactPresenter> context) {

                // Each element is a single-entry map from a conversation to its user, in the order
                // of the conversations list, with deleted conversations left out.
                List matches = new ArrayList();
                Iterator<? extends TIMConversation> iterator = conversations.iterator();

                // A conversation whose peer has no matching user is deleted together with its local messages
                nextConversation:
                while (iterator.hasNext()) {
                    TIMConversation conversation = iterator.next();
                    try {
                        // The first user whose phone equals the peer wins, so later users with the
                        // same phone are ignored; Intrinsics.areEqual is null-safe, so a null
                        // phone matches a null peer.
                        for (User user : users) {
                            if (Intrinsics.areEqual(user.getPhone(), conversation.getPeer())) {
                                HashMap match = new HashMap();
                                match.put(conversation, user);
                                matches.add(match);
                                // Jumping to the next conversation skips the throw below, which is
                                // what keeps a matched conversation.
                                continue nextConversation;
                            }
                        }
                        // Reached only when no user matched; the catch takes any Exception from
                        // the try, so a failure anywhere in this loop leads to the same deletion.
                        throw new NoSuchElementException("Collection contains no element matching the predicate.");
                    } catch (Exception e) {
                        TIMManagerExt.getInstance().deleteConversationAndLocalMsgs(TIMConversationType.C2C, conversation.getPeer());
                    }
                }

                // The pairs are sent to the view only after every conversation has been checked
                // and any deletions issued.
                AsyncKt.uiThread(context, (Function1) (new Function1() {
                    public Object invoke(Object presenter) {
                        this.publish((ContactPresenter) presenter);
                        return Unit.INSTANCE;
                    }

                    public final void publish( ContactPresenter presenter) {
                        // A detached view gets nothing and the computed list is dropped.
                        ContactContract.ContactView view = getView();
                        if (view != null) {
                            view.onContactsPageLoaded(matches);
                        }

                    }
                }));
            }
        }, 1, (Object) null);
    }

    public void loadConversationPage(int page) {
        TIMManagerExt manager = TIMManagerExt.getInstance();
        Intrinsics.checkExpressionValueIsNotNull(manager, "TIMManagerExt.getInstance()");
        List conversationList = manager.getConversationList();
        Intrinsics.checkExpressionValueIsNotNull(conversationList, "TIMManagerExt.getInstance().conversationList");

        Collection filtered = new ArrayList();
        Iterator iterator = conversationList.iterator();

        while(iterator.hasNext()) {
            Object element = iterator.next();
            TIMConversation conversation = (TIMConversation)element;
            Intrinsics.checkExpressionValueIsNotNull(conversation, "conversation");
            // Each conversation is kept unless its peer equals one of ImConfig's second, third,
            // fifth or sixth ids; kept ones stay in the SDK's order.
            if (!Intrinsics.areEqual(conversation.getPeer(), ImConfig.INSTANCE.getSecondId()) &&  !Intrinsics.areEqual(conversation.getPeer(), ImConfig.INSTANCE.getThirdId())
                    &&  !Intrinsics.areEqual(conversation.getPeer(), ImConfig.INSTANCE.getFifthId())&&  !Intrinsics.areEqual(conversation.getPeer(), ImConfig.INSTANCE.getSixthId())
                     ) {
                filtered.add(element);
            }
        }


        // Filtering happens before paging, so excluded peers never take a slot in a page of ten.
        List pageItems = ExtensionsKt.paginate((List)filtered, page, 10);
        ContactContract.ContactView view = getView();
        if (view != null) {
            view.onConversationsLoaded(pageItems);
        }

    }

    public void deleteConversation( TIMConversation conversation) {
        Intrinsics.checkParameterIsNotNull(conversation, "conversation");
        // Removes the C2C conversation with this peer and its local messages; the view is not
        // told.
        TIMManagerExt.getInstance().deleteConversationAndLocalMsgs(TIMConversationType.C2C, conversation.getPeer());
    }

    public void openConversation( final String phone) {
        Intrinsics.checkParameterIsNotNull(phone, "phone");
        // The request runs on the io scheduler, while ResponseMapper and the callback run on the
        // main thread because map comes after observeOn.
        ApiClient.INSTANCE.getPrimaryService().getUser(phone).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).map((Func1)new ResponseMapper()).subscribe((Action1)(new Action1<User>() {
            public final void call( User user) {
                // The conversation is looked up by the same phone that was sent to getUser, and it
                // becomes the map's key.
                TIMConversation conversation = TIMManager.getInstance().getConversation(TIMConversationType.C2C, phone);
                Map map = new HashMap();
                Intrinsics.checkExpressionValueIsNotNull(conversation, "conversation");
                Intrinsics.checkExpressionValueIsNotNull(user , "user");
                map.put(conversation, user);
                ContactContract.ContactView view = getView();
                if (view != null) {
                    view.onContactsLoaded(map);
                }

            }
        }), IgnoreErrorConsumer.INSTANCE);
    }

    public void loadUsersForConversations(final List<? extends TIMConversation> conversations) {
        Intrinsics.checkParameterIsNotNull(conversations, "conversations");
        // An empty list is answered at once with an empty page, and no request is made.
        if (conversations.isEmpty()) {
            ContactContract.ContactView view = getView();
            if (view != null) {
                view.onContactsPageLoaded(new ArrayList());
            }

        } else {
            ApiService service = ApiClient.INSTANCE.getPrimaryService();
            // Peers are collected in the same order as the conversations, with capacity sized to
            // the input.
            Collection peers = new ArrayList(CollectionsKt.collectionSizeOrDefault(conversations, 10));
            Iterator iterator = conversations.iterator();

            while(iterator.hasNext()) {
                Object item = iterator.next();
                TIMConversation conversation = (TIMConversation)item;
                String peer = conversation.getPeer();
                peers.add(peer);
            }

            // All peers go into one getUserList call; the mapped list then goes back to a
            // background thread through matchConversations.
            service.getUserList(ExtensionsKt.joinWithComma((Collection)((List)peers))).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).map((Func1)new ResponseMapper()).subscribe((Action1)(new Action1() {
                public final void call(Object result) {
                    this.onUsersLoaded((List)result);
                }

                public final void onUsersLoaded(List users) {
                    Intrinsics.checkExpressionValueIsNotNull(users, "users");
                    // The original conversations, not the peer strings, are passed on, so the
                    // deletions and pairs use the SDK objects.
                    matchConversations(conversations, users);
                }
            }), (Action1)(new Action1<Throwable>() {
                // Unlike openConversation, failures here reach the view through onError.
                public final void call( Throwable error) {
                    ContactContract.ContactView view = getView();
                    if (view != null) {
                        Intrinsics.checkExpressionValueIsNotNull(error, "error");
                        view.onError(error);
                    }

                }
            }));
        }
    }
}
