/*
 * Base activity that pairs a layout with an optional presenter. onCreate runs a fixed sequence:
 * EventBus registration when enabled, orientation taken from the launching Intent, presenter
 * creation and attachment, then setContentView and initViews. onDestroy undoes the registration
 * and detaches the presenter. Subclasses supply the layout id, presenter and view setup, and may
 * override onPathsSelected to receive a list of paths returned through onActivityResult. It also
 * offers a view lookup cache and two dialogs: one that closes the screen, and one that posts
 * sign-in or sign-up events.
 */
package com.dorvelio.pepper.base;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AppCompatDelegate;
import android.view.View;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.dorvelio.pepper.event.SignInEvent;
import com.dorvelio.pepper.event.SignUpEvent;
import com.dorvelio.pepper.ext.ExtensionsKt;
import com.umeng.analytics.MobclickAgent;
import com.wanimal.travel.R;

import java.util.ArrayList;
import java.util.HashMap;

import kotlin.jvm.internal.Intrinsics;

public abstract class BaseActivity<P extends BasePresenter>
        extends AppCompatActivity {

    /**
     * Maps a view id to the View found for it; findView creates it on first use.
     */
    private HashMap viewCache;
    private P presenter;
    /**
     * Fixed at construction, so the register call in onCreate and the unregister call in onDestroy
     * always take the same branch.
     */
    private final boolean eventBusEnabled;

    /**
     * Does nothing by default. Subclasses override it to use the selection; requestCode arrives
     * unchanged from onActivityResult.
     */
    protected void onPathsSelected(int requestCode, ArrayList<String> arrayList) {
       Intrinsics.checkParameterIsNotNull(arrayList, "paths");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
       super.onActivityResult(requestCode, resultCode, data);
       // Only result code 1004 with a non-null Intent reaches onPathsSelected; every other result
       // goes to super alone.
       if (resultCode == 1004 && data != null) {
          ArrayList<String> paths = data.getStringArrayListExtra("extra_result_items");
          // Throws if the Intent lacks the "extra_result_items" list, so onPathsSelected is never
          // called with null.
          Intrinsics.checkExpressionValueIsNotNull(paths, "data.getStringArrayListE…icker.EXTRA_RESULT_ITEMS)");
          onPathsSelected(requestCode, paths);
       }
    }

    /**
     * The dialog cannot be dismissed with back or an outside touch, so its positive button, which
     * finishes this activity, is the only way out.
     */
    public final void showForbiddenDialog(){
       new MaterialDialog.Builder(this)
               .cancelable(false)
               .content(R.string.dialog_forbidden)
               .positiveText(R.string.dialog_confirm)
               .onPositive(new MaterialDialog.SingleButtonCallback() {
                  @Override
                  public final void onClick(MaterialDialog receiver, DialogAction which) {
                     Intrinsics.checkParameterIsNotNull(receiver, "<anonymous parameter 0>");
                     Intrinsics.checkParameterIsNotNull(which, "<anonymous parameter 1>");
                     finish();
                  }
               })
               .show();
    }

    protected abstract int getLayoutId();

    protected abstract P createPresenter();

    protected abstract void initViews();

    /**
     * The negative button posts SignInEvent and the positive button posts SignUpEvent on the
     * default EventBus; with finishOnConfirm true, either button also finishes this activity after
     * the post.
     */
    public final void showSignDialog(final boolean finishOnConfirm){
      new MaterialDialog.Builder(this)
              .content(R.string.dialog_sign)
              .negativeText(R.string.text_signin)
              .positiveText(R.string.text_signup)
              .onNegative(new MaterialDialog.SingleButtonCallback() {
                 @Override
                 public final void onClick(MaterialDialog receiver, DialogAction which) {
                    Intrinsics.checkParameterIsNotNull(receiver, "<anonymous parameter 0>");
                    Intrinsics.checkParameterIsNotNull(which, "<anonymous parameter 1>");
                    org.greenrobot.eventbus.EventBus.getDefault().post(new SignInEvent());
                    if (finishOnConfirm) finish();
                 }
              })
              .onPositive(new MaterialDialog.SingleButtonCallback() {
                 @Override
                 public final void onClick(MaterialDialog receiver, DialogAction which) {
                    Intrinsics.checkParameterIsNotNull(receiver, "<anonymous parameter 0>");
                    Intrinsics.checkParameterIsNotNull(which, "<anonymous parameter 1>");
                    org.greenrobot.eventbus.EventBus.getDefault().post(new SignUpEvent());
                    if (finishOnConfirm) finish();
                 }
              })
              .show();
   }

   /**
    * Returns the cached View for id, or looks it up with findViewById and caches it. A missing id
    * is stored as null, and get then returns null, so the lookup repeats on every call; an id
    * absent from the layout costs one findViewById per call.
    */
   @SuppressWarnings("unchecked")
   public View findView(int id) {
      if (viewCache == null) viewCache = new HashMap();
      View view = (View) viewCache.get(id);
      if (view == null) {
         view = findViewById(id);
         viewCache.put(id, view);
      }
      return view;
   }

   public BaseActivity(boolean eventBusEnabled) {
      this.eventBusEnabled = eventBusEnabled;
   }

   /**
    * Null before onCreate, and also when createPresenter returned null.
    */
   public final P getPresenter() {
      return presenter;
   }

   /**
    * Returns the same field as getPresenter.
    */
   public final P getMPresenter() {
      return presenter;
   }

   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      if (eventBusEnabled) org.greenrobot.eventbus.EventBus.getDefault().register(this);
      // Landscape only when the launching Intent carries "orientation" set to true; a missing
      // extra reads as false, which gives portrait.
      setRequestedOrientation(getIntent().getBooleanExtra("orientation", false) ?
              ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
      AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
      // The presenter is created and attached before setContentView and initViews, so initViews
      // can already use it. A non-null presenter requires the subclass to implement BaseView, or
      // the cast throws ClassCastException.
      presenter = createPresenter();
      if (presenter != null)
         presenter.attachView((BaseView) this);
      setContentView(getLayoutId());
      initViews();
   }

   protected void onDestroy() {
      super.onDestroy();
      if (eventBusEnabled) org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
      // After detachView, the presenter's getView returns null.
      if (presenter != null)
         presenter.detachView();
   }

   protected void onPause() {
      super.onPause();
      // Paired with the MobclickAgent.onResume call in onResume.
      MobclickAgent.onPause(this);
   }

   protected void onResume() {
      super.onResume();
      MobclickAgent.onResume(this);
   }

   /**
    * The no-argument form leaves EventBus registration off.
    */
   public BaseActivity() {
      this(false);
   }
}
