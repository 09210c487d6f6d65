package com.dorvelio.pepper.ui.message.watch;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;

import b.j;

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

  private HashMap cache;

  public static final Companion Companion = new Companion(null);

  public WatchContainerFragment() {
    super(false, 1, null);
  }

  @Override protected int getLayoutId() {
    return R.layout.fragment_watch_container;
  }

  @Override public BasePresenter createPresenter() {
    return (BasePresenter) (Object) loadIfReady();
  }

  @Override protected void loadData() {
    ((WatchTabView) findView(ResourceIds.ViewIds.mTab)).setListener(this);

    ViewPager mPager = (ViewPager) findView(ResourceIds.ViewIds.mPager);
    mPager.setOffscreenPageLimit(2);
    ViewPager mPager2 = (ViewPager) findView(ResourceIds.ViewIds.mPager);
    FragmentManager fragmentManager = j();
    mPager2.setAdapter(new FragmentArrayPagerAdapter(fragmentManager, new Fragment[]{WatchListFragment.Companion.newInstance(10), WatchListFragment.Companion.newInstance(11)}));
    ViewPager mPager3 = (ViewPager) findView(ResourceIds.ViewIds.mPager);
    // Keep the tab strip in sync when the pager is swiped
    org.a.a.c.a.a_2.a(mPager3, new b.e.a.b_2() {
      @Override public Object a(Object p1) {
        a((org.a.a.c.a.b_2) p1);
        return j.a;
      }

      public final void a(org.a.a.c.a.b_2 listener) {
        listener.a(new b.e.a.b_2() {
          @Override public Object a(Object p1) {
            a(((Number) p1).intValue());
            return j.a;
          }

          public final void a(int position) {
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

  protected Void loadIfReady() {
    return null;
  }

  @Override public View findView(int id) {
    if (this.cache == null) {
      this.cache = new HashMap();
    }

    Object view = this.cache.get(Integer.valueOf(id));
    if (view == null) {
      View root = this.q();
      if (root == null) {
        return null;
      }

      view = root.findViewById(id);
      this.cache.put(Integer.valueOf(id), view);
    }

    return (View) view;
  }

  @Override public void onTabSelected(int position) {
    ((ViewPager) findView(ResourceIds.ViewIds.mPager)).a(position, true);
  }

  @Override public void v() {
    super.v();
    clearViewCache();
  }

  public static final class Companion {
    private Companion() {
    }

    public Companion(b.e.b.d_2 marker) {
      this();
    }

    public final WatchContainerFragment newInstance() {
      return new WatchContainerFragment();
    }
  }
}
