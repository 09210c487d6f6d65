/*
 * Hosts two watch lists in a pager under a tab strip, with mode 10 on the first page and mode 11
 * on the second. Picking a tab scrolls the pager, and swiping the pager selects the matching tab,
 * so the two stay in step both ways. Views come through findView, which caches them by id until
 * the view is destroyed. No presenter is used.
 */
package com.dorvelio.pepper.ui.message.watch;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;

import kotlin.Unit;

import com.dorvelio.pepper.ResourceIds;
import com.dorvelio.pepper.base.BaseFragment;
import com.dorvelio.pepper.base.BasePresenter;
import com.dorvelio.pepper.ui.FragmentArrayPagerAdapter;
import com.dorvelio.pepper.view.ViewPager;
import com.dorvelio.pepper.view.WatchTabView;
import com.wanimal.travel.R;

import java.util.HashMap;

/**
 * 关注容器
 */
public final class WatchContainerFragment extends BaseFragment
    implements WatchTabView.OnTabSelectedListener {

  /**
   * Maps each view id to the view found under the root; findView creates it lazily and it is
   * emptied when the view is destroyed.
   */
  private HashMap cache;

  public static final Companion Companion = new Companion();

  public WatchContainerFragment() {
    super(false);
  }

  @Override protected int getLayoutId() {
    return R.layout.fragment_watch_container;
  }

  @Override public BasePresenter createPresenter() {
    // Always yields null, so this screen runs without a presenter; the cast through Object only
    // fits the Void result to the declared type.
    return (BasePresenter) (Object) createEmptyPresenter();
  }

  @Override protected void loadData() {
    ((WatchTabView) findView(ResourceIds.ViewIds.mTab)).setListener(this);

    ViewPager pager = (ViewPager) findView(ResourceIds.ViewIds.mPager);
    pager.setOffscreenPageLimit(2);
    FragmentManager fragmentManager = getChildFragmentManager();
    // Page order fixes the tab mapping: position 0 shows the mode 10 list and position 1 the mode
    // 11 list.
    pager.setAdapter(new FragmentArrayPagerAdapter(fragmentManager, new Fragment[]{WatchListFragment.Companion.newInstance(10), WatchListFragment.Companion.newInstance(11)}));
    // Keep the tab strip in sync when the pager is swiped
    org.jetbrains.anko.support.v4.SupportV4ListenersKt.onPageChangeListener(pager, new kotlin.jvm.functions.Function1() {
      @Override public Object invoke(Object p1) {
        listen((org.jetbrains.anko.support.v4.__ViewPager_OnPageChangeListener) p1);
        return Unit.INSTANCE;
      }

      public final void listen(org.jetbrains.anko.support.v4.__ViewPager_OnPageChangeListener listener) {
        listener.onPageSelected(new kotlin.jvm.functions.Function1() {
          @Override public Object invoke(Object p1) {
            selectTab(((Number) p1).intValue());
            return Unit.INSTANCE;
          }

          public final void selectTab(int position) {
            ((WatchTabView) WatchContainerFragment.this.findView(ResourceIds.ViewIds.mTab)).selectTab(position, false);
          }
        });
      }
    });
  }

  @Override public void clearViewCache() {
    if (this.cache != null) {
      this.cache.clear();
    }

  }

  protected Void createEmptyPresenter() {
    return null;
  }

  @Override public View findView(int id) {
    if (this.cache == null) {
      this.cache = new HashMap();
    }

    Object view = this.cache.get(Integer.valueOf(id));
    // A null entry reads as absent, so an id with no matching view is searched again on every
    // call.
    if (view == null) {
      View root = this.getView();
      if (root == null) {
        return null;
      }

      view = root.findViewById(id);
      this.cache.put(Integer.valueOf(id), view);
    }

    return (View) view;
  }

  @Override public void onTabSelected(int position) {
    ((ViewPager) findView(ResourceIds.ViewIds.mPager)).setCurrentItem(position, true);
  }

  @Override public void onDestroyView() {
    super.onDestroyView();
    // Drops cached views of the destroyed hierarchy, so a recreated view is searched afresh
    // instead of returning stale references.
    clearViewCache();
  }

  public static final class Companion {
    private Companion() {
    }

    public final WatchContainerFragment newInstance() {
      return new WatchContainerFragment();
    }
  }
}
