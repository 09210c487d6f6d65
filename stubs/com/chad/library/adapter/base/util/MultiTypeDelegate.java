// Stand-in for BaseRecyclerViewAdapterHelper (com.chad.library.adapter.base.util) MultiTypeDelegate:
// maps each item to a view type and each view type to its layout.
package com.chad.library.adapter.base.util;

import android.util.SparseIntArray;

import java.util.List;

public abstract class MultiTypeDelegate<T> {

    private static final int DEFAULT_VIEW_TYPE = -0xff;
    private final SparseIntArray layouts = new SparseIntArray();

    public MultiTypeDelegate() {
    }

    public final int getDefItemViewType(List<T> data, int position) {
        T item = data.get(position);
        return item != null ? getItemType(item) : DEFAULT_VIEW_TYPE;
    }

    protected abstract int getItemType(T t);

    public final int getLayoutId(int viewType) {
        int layoutId = layouts.get(viewType, 0);
        if (layoutId == 0) {
            // An unregistered view type throws here, unlike the library, which returns a not-found
            // value and leaves the failure to the later inflate.
            throw new IllegalArgumentException("No layout registered for view type " + viewType);
        }
        return layoutId;
    }

    /** Registers the layouts as view types 0, 1, 2 ... in the order given. */
    public MultiTypeDelegate registerItemTypeAutoIncrease(int... layoutResIds) {
        for (int i = 0; i < layoutResIds.length; i++) {
            layouts.put(i, layoutResIds[i]);
        }
        return this;
    }
}
