/*
 * Supplies BaseQuickAdapter's load-more footer: one layout whose loading, failure and end sections
 * the LoadMoreView base shows one at a time, according to the load status.
 */
package com.dorvelio.pepper.view;

import com.chad.library.adapter.base.loadmore.LoadMoreView;
import com.wanimal.travel.R;

public final class CustomLoadMoreView extends LoadMoreView {

    @Override
    public int getLayoutId() {
        return R.layout.view_load_more;
    }

    @Override
    protected int getLoadingViewId() {
        return R.id.mLoadingLayout;
    }

    @Override
    protected int getLoadFailViewId() {
        return R.id.mFailLayout;
    }

    @Override
    protected int getLoadEndViewId() {
        return R.id.mEndLayout;
    }
}
