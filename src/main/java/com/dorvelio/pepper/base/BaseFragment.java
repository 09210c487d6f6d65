/*
 * Base fragment that inflates a layout, attaches an optional presenter and loads data lazily.
 * loadData runs the first time the fragment is both user-visible and has its view, whichever of
 * onViewCreated or setUserVisibleHint(true) comes last. After that, a caller sets needsReload so
 * that onReload runs at the next ready moment. The presenter and the EventBus registration span
 * onCreate to onDestroy, while the view cache covers one view hierarchy and is cleared in
 * onDestroyView. It also forwards picked path lists from onActivityResult and shows a sign dialog
 * that posts events.
 */
package com.dorvelio.pepper.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.dorvelio.pepper.event.SignInEvent;
import com.dorvelio.pepper.event.SignUpEvent;
import com.dorvelio.pepper.ext.ExtensionsKt;
import com.wanimal.travel.R;

import java.util.ArrayList;
import java.util.HashMap;

import kotlin.jvm.internal.Intrinsics;

public abstract class BaseFragment
        extends Fragment {
    /**
     * Maps a view id to the View found in the current hierarchy; findView creates it on first use.
     */
    private HashMap viewCache;
    private BasePresenter presenter;
    /**
     * Set in onViewCreated; it is one of the two conditions that loadIfReady waits for.
     */
    private boolean viewCreated;
    /**
     * Set once loadData has returned and never cleared in this class, so loadData runs at most
     * once per instance.
     */
    private boolean dataLoaded;
    /**
     * Request flag that loadIfReady consumes: it is cleared right after onReload runs.
     */
    private boolean needsReload;
    private final boolean eventBusEnabled;

    // Does nothing by default; subclasses override it to use the selection.
    protected void onPathsSelected(int requestCode, ArrayList<String> arrayList) {
        Intrinsics.checkParameterIsNotNull(arrayList, "paths");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded only for result code 1004 with non-null data; the request code passes through
        // so subclasses can tell callers apart.
        if (resultCode == 1004 && data != null) {
            ArrayList<String> paths = data.getStringArrayListExtra("extra_result_items");
            // Throws when the extra is absent, so onPathsSelected never receives null.
            Intrinsics.checkExpressionValueIsNotNull(paths, "data.getStringArrayListE…icker.EXTRA_RESULT_ITEMS)");
            onPathsSelected(requestCode, paths);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(inflater, "inflater");
        // attachToRoot is false because the FragmentManager adds the returned view itself;
        // container is passed so the layout parameters resolve against it.
        return inflater.inflate(getLayoutId(), container, false);
    }

    protected abstract int getLayoutId();

    protected abstract BasePresenter createPresenter();

    protected abstract void loadData();

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        super.onViewCreated(view, savedInstanceState);
        // The flag must be set before loadIfReady reads it. A fragment outside a pager keeps the
        // default visible hint of true, so loading starts here.
        viewCreated = true;
        loadIfReady();
    }

    /**
     * Cancelable form of the dialog below.
     */
    public final void showSignAlert(boolean finishOnConfirm) {
        showSignAlert(finishOnConfirm, true);
    }

    /**
     * Nothing is shown when getContext() returns null. The finish callbacks also skip finishing
     * when getActivity() returns null.
     */
    public final void showSignAlert(final boolean finishOnConfirm, boolean cancelAble) {
        Context context = getContext();
        if (context != null) {
            // Negative posts SignInEvent and positive posts SignUpEvent on the default EventBus;
            // with finishOnConfirm, the host activity is finished after the post.
            MaterialDialog.Builder builder = new MaterialDialog.Builder(context)
                    .cancelable(cancelAble)
                    .content(R.string.dialog_sign)
                    .negativeText(R.string.text_signin)
                    .positiveText(R.string.text_signup)
                    .onNegative(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public final void onClick(MaterialDialog receiver, DialogAction which) {
                            Intrinsics.checkParameterIsNotNull(receiver, "<anonymous parameter 0>");
                            Intrinsics.checkParameterIsNotNull(which, "<anonymous parameter 1>");
                            org.greenrobot.eventbus.EventBus.getDefault().post(new SignInEvent());
                            if (finishOnConfirm) {
                                FragmentActivity activity = getActivity();
                                if (activity != null) {
                                    activity.finish();
                                }
                            }
                        }
                    })
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public final void onClick(MaterialDialog receiver, DialogAction which) {
                            Intrinsics.checkParameterIsNotNull(receiver, "<anonymous parameter 0>");
                            Intrinsics.checkParameterIsNotNull(which, "<anonymous parameter 1>");
                            org.greenrobot.eventbus.EventBus.getDefault().post(new SignUpEvent());
                            if (finishOnConfirm) {
                                FragmentActivity activity = getActivity();
                                if (activity != null) {
                                    activity.finish();
                                }
                            }
                        }
                    });
            // Only a non-cancelable dialog gets this third button; no callback is set for it here.
            if (!cancelAble) {
                builder.neutralText(R.string.text_continue_view);
            }
            builder.show();
        }
    }

    public final BasePresenter getPresenter() {
        return presenter;
    }

    /**
     * Clearing the cache forces the next findView to search getView() again, instead of returning views
     * from an earlier hierarchy.
     */
    public void clearViewCache() {
        if (viewCache != null) {
            viewCache.clear();
        }
    }

    /**
     * Takes effect at the next loadIfReady that finds the fragment ready and already loaded. For
     * example, setNeedsReload(true) while hidden, then setUserVisibleHint(true), runs onReload
     * once and clears the flag.
     */
    public final void setNeedsReload(boolean needsReload) {
        this.needsReload = needsReload;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Only the change to visible triggers a load; hiding does nothing here. A call before
        // onViewCreated loads nothing because viewCreated is still false.
        if (isVisibleToUser) {
            loadIfReady();
        }
    }

    // Loads data once the view exists; later calls reload only when requested
    private void loadIfReady() {
        // Worked case: the first swipe to this page takes the first branch. A later swipe back
        // takes the second branch only if needsReload was set; otherwise nothing runs and the data
        // stays as it is.
        if (getUserVisibleHint() && viewCreated && !dataLoaded) {
            loadData();
            // Set after loadData returns, so if loadData throws, the flag stays false and the next
            // ready call tries again.
            dataLoaded = true;
        } else if (getUserVisibleHint() && viewCreated && dataLoaded && needsReload) {
            onReload();
            // Cleared after onReload, so one request yields one reload.
            needsReload = false;
        }

    }

    /**
     * Caches by id for the current hierarchy. An id not found under the root is stored as null,
     * and get then returns null, so the search repeats on each call.
     */
    @SuppressWarnings("unchecked")
    public View findView(int id) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }
        View view = (View) viewCache.get(id);
        if (view == null) {
            View root = getView();
            // When getView() is null, nothing is cached, so a later call searches again once a root
            // exists.
            if (root == null) {
                return null;
            }
            view = root.findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }

    public final boolean isViewCreated() {
        return viewCreated;
    }

    // Visible and with its view: a reload can run now.
    public final boolean isReady() {
        return getUserVisibleHint() && viewCreated;
    }

    /**
     * Default does nothing; loadIfReady calls it when a reload was requested.
     */
    protected void onReload() {
    }

    public BaseFragment(boolean eventBusEnabled) {
        this.eventBusEnabled = eventBusEnabled;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (eventBusEnabled) org.greenrobot.eventbus.EventBus.getDefault().register(this);

        // The presenter exists before the view is created, so onCreateView and loadData can use
        // it. A non-null presenter requires the subclass to implement BaseView, or the cast throws
        // ClassCastException.
        presenter = createPresenter();
        if (presenter != null) {
            presenter.attachView((BaseView) this);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The hierarchy is gone, so cached views would be stale; the presenter stays attached
        // until onDestroy.
        clearViewCache();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // eventBusEnabled is final, so this matches the branch taken in onCreate.
        if (eventBusEnabled) org.greenrobot.eventbus.EventBus.getDefault().unregister(this);

        if (presenter != null) {
            // After detach, the presenter's getView returns null.
            presenter.detachView();
        }
    }

    /**
     * The no-argument form leaves EventBus registration off.
     */
    public BaseFragment() {
        this(false);
    }
}
