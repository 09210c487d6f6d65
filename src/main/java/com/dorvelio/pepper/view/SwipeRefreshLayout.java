/*
 * Sets the pull-to-refresh spinner to the accent color. Only the XML-inflation constructor exists,
 * so the class is built from layouts.
 */
package com.dorvelio.pepper.view;

import android.content.Context;
import android.util.AttributeSet;

import kotlin.jvm.internal.Intrinsics;

import com.wanimal.travel.R;

public final class SwipeRefreshLayout extends android.support.v4.widget.SwipeRefreshLayout {

    public SwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        Intrinsics.checkParameterIsNotNull(context, "context");
        setColorSchemeResources(R.color.accent);
    }
}
