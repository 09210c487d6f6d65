/*
 * Shows the paged list of IM contacts, where each row is a map from a conversation to its user,
 * with pull-to-refresh, load-more and delete on confirmation. pageIndex is the shared state:
 * refresh and contact events reset it to 0, load-more raises it, and a failure lowers it.
 * onContactsPageLoaded uses pageIndex to choose between replacing rows and appending them.
 * Requests go to the presenter, whose answers come back through the view callbacks. Bus events
 * trigger full reloads, redraws of rows, or a lookup of one contact.
 */
package com.dorvelio.pepper.ui.message.contact;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dorvelio.pepper.ResourceIds;
import com.dorvelio.pepper.base.BaseFragment;
import com.dorvelio.pepper.base.BasePresenter;
import com.dorvelio.pepper.event.ContactChangeEvent;
import com.dorvelio.pepper.event.ContactDeletedEvent;
import com.dorvelio.pepper.event.ContactEvent;
import com.dorvelio.pepper.event.ReadAllEvent;
import com.dorvelio.pepper.model.User;
import com.dorvelio.pepper.ui.message.chat.ChatActivity;
import com.dorvelio.pepper.view.SwipeRefreshLayout;
import com.tencent.imsdk.TIMConversation;
import com.wanimal.travel.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public final class ContactFragment extends BaseFragment implements ContactAdapter.ContactClickListener, ContactContract.ContactView {
    public static final Companion companion = new Companion();
    /**
     * Caches views by id. findView fills it lazily, and it is emptied when the view is destroyed.
     */
    private HashMap viewCache;
    /**
     * Each row is a map from conversation to user. The adapter reports row taps and delete
     * requests back to this fragment.
     */
    private final ContactAdapter adapter = new ContactAdapter(R.layout.item_user);
    /**
     * This is the zero-based page last requested. At 0 the next page result replaces the list
     * instead of extending it.
     */
    private int pageIndex;

    public static final class Companion {
        private Companion() {
        }

        public final ContactFragment newInstance() {
            return new ContactFragment();
        }
    }

    @Override
    public void onUserClick(int position, User user) {
        // Opens the chat with the tapped row's user id, nick, avatar and phone.
        ChatActivity.Companion.start(getContext(), user.getId(), user.getNick(), user.getAvatar(), user.getPhone());
    }

    @Override
    public void onConversationDelete(final int position, final TIMConversation conversation) {
        Context context = getContext();
        if (context != null) {
            // The conversation is deleted only after the user confirms. Cancelling does nothing.
            new MaterialDialog.Builder(context).content(R.string.dialog_delete_contact).positiveText(R.string.dialog_confirm).negativeText(R.string.dialog_cancel).onPositive(new MaterialDialog.SingleButtonCallback() {
                @Override
                public final void onClick(MaterialDialog dialog, DialogAction action) {
                    ContactPresenter contactPresenter = (ContactPresenter) ContactFragment.this.getPresenter();
                    if (contactPresenter != null) {
                        contactPresenter.deleteConversation(conversation);
                    }
                    // The row is removed at the position captured when the dialog opened. A
                    // ContactDeletedEvent is then posted to bus subscribers.
                    adapter.remove(position);
                    EventBus.getDefault().post(new ContactDeletedEvent());
                }
            }).show();
        }
    }

    @Override
    public void onError(Throwable error) {
        String message = error.getMessage();
        if (message != null) {
            Toast toast = Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT);
            toast.show();
        }
        // Both the load-more and the refresh indicators are ended, so neither keeps spinning after
        // a failure. A toast appears only when the error has a message.
        // A failed load-more gives its page back, so that the retry asks for the same page again.
        if (this.pageIndex > 0) this.pageIndex--;
        this.adapter.loadMoreFail();
        SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) findView(ResourceIds.ViewIds.mRefresh);
        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onConversationsLoaded(List<? extends TIMConversation> conversations) {
        ContactPresenter contactPresenter = (ContactPresenter) getPresenter();
        if (contactPresenter != null) {
            // Conversations are not shown directly. The presenter is asked to fetch the users
            // behind them.
            contactPresenter.loadUsersForConversations(conversations);
        }
    }

    @Override
    public void onContactsLoaded(Map<TIMConversation, User> contact) {
        // A single contact is inserted at position 0, above the existing rows, instead of
        // replacing the list.
        this.adapter.addData(0, contact);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_contact;
    }

    @Override
    public BasePresenter createPresenter() {
        return createContactPresenter();
    }

    @Override
    protected void loadData() {
        // The list, click listener, empty view, load-more and refresh are all wired here, and then
        // the first page is requested.
        RecyclerView recyclerView = (RecyclerView) findView(ResourceIds.ViewIds.mList);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(this.adapter);
        this.adapter.setContactClickListener(this);
        this.adapter.setEmptyView(R.layout.view_empty, (RecyclerView) findView(ResourceIds.ViewIds.mList));
        this.adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public final void onLoadMoreRequested() {
                // pageIndex is raised before the request, so the presenter gets the new page
                // number. onError lowers it again if the load fails.
                pageIndex++;
                ContactPresenter contactPresenter = (ContactPresenter) ContactFragment.this.getPresenter();
                if (contactPresenter != null) {
                    contactPresenter.loadConversationPage(pageIndex);
                }
            }
        }, (RecyclerView) findView(ResourceIds.ViewIds.mList));
        SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) findView(ResourceIds.ViewIds.mRefresh);
        swipeRefreshLayout.setOnRefreshListener(new ContactRefreshListener(new Function0<Unit>() {
            @Override
            public Unit invoke() {
                // Pull-to-refresh restarts at page 0, so its result replaces every row.
                pageIndex = 0;
                ContactPresenter contactPresenter = (ContactPresenter) ContactFragment.this.getPresenter();
                if (contactPresenter != null) {
                    contactPresenter.loadConversationPage(pageIndex);
                }
                return Unit.INSTANCE;
            }
        }));
        // The spinner shows during the first load. onContactsPageLoaded or onError turns it off.
        swipeRefreshLayout.setRefreshing(true);
        ContactPresenter contactPresenter = (ContactPresenter) getPresenter();
        if (contactPresenter != null) {
            // pageIndex starts at 0, so this first result replaces the list.
            contactPresenter.loadConversationPage(this.pageIndex);
        }
    }

    protected ContactPresenter createContactPresenter() {
        return new ContactPresenter();
    }

    @Override
    public void onContactsPageLoaded(List<? extends Map<TIMConversation, User>> contacts) {
        // Example: after a refresh pageIndex is 0, so the rows are replaced. After one load-more
        // it is 1, so the page is appended. An empty page tells the adapter there is nothing more
        // to load, and any other page re-enables load-more.
        if (this.pageIndex == 0) {
            this.adapter.setNewData((List) contacts);
        } else {
            this.adapter.addData((Collection) contacts);
        }
        if (contacts.isEmpty()) {
            this.adapter.loadMoreEnd();
        } else {
            this.adapter.loadMoreComplete();
        }
        SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) findView(ResourceIds.ViewIds.mRefresh);
        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public View findView(int id) {
        // The cache is created on first use. With no root view the method returns null and caches
        // nothing, so the lookup is tried again once the view exists.
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(id));
        if (view == null) {
            View root = getView();
            if (root == null) {
                return null;
            }
            view = root.findViewById(id);
            this.viewCache.put(Integer.valueOf(id), view);
        }
        return view;
    }

    public ContactFragment() {
        super(true);
    }

    // Refreshes the rows of the changed contact, or loads the contact when it is not listed yet.
    @Subscribe
    public final void onContactChangeEvent(ContactChangeEvent event) {
        try {
            // A row map may hold several users. They are flattened in row order, so index counts
            // users, not rows.
            List data = this.adapter.getData();
            List<Object> users = new ArrayList<>();
            for (Object item : data) {
                users.addAll(((Map) item).values());
            }
            Iterator iterator = users.iterator();
            int matchIndex = -1;
            int index = 0;
            while (iterator.hasNext()) {
                User user = (User) iterator.next();
                if (TextUtils.equals(user.getPhone(), event.getPhone())) {
                    // The header count turns a list index into an adapter position; for example,
                    // one header and a match at index 2 redraw position 3. Every match is redrawn,
                    // not just the first.
                    this.adapter.notifyItemChanged(this.adapter.getHeaderLayoutCount() + index);
                    matchIndex = index;
                }
                index++;
            }
            // No listed user has this phone, so the presenter is asked to open that conversation.
            if (matchIndex == -1) {
                ContactPresenter contactPresenter = (ContactPresenter) getPresenter();
                if (contactPresenter != null) {
                    contactPresenter.openConversation(event.getPhone());
                }
            }
        } catch (Exception e) {
        }
    }

    @Subscribe
    public final void onContactEvent(ContactEvent event) {
        // A contact event reloads from page 0, which replaces all rows.
        this.pageIndex = 0;
        ContactPresenter contactPresenter = (ContactPresenter) getPresenter();
        if (contactPresenter != null) {
            contactPresenter.loadConversationPage(this.pageIndex);
        }
    }

    @Subscribe
    public final void onReadAllEvent(ReadAllEvent event) {
        // Redraws every row without reloading any data.
        this.adapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The cache is cleared after super.onDestroyView(), so later lookups search the view tree again.
        clearViewCache();
    }

    @Override
    public void clearViewCache() {
        if (this.viewCache != null) {
            this.viewCache.clear();
        }
    }
}
