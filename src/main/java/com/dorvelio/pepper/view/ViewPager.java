/*
 * A ViewPager where page swiping can be turned off. While scrollable is false, touches are neither
 * intercepted nor consumed, so they reach child views and the page stays where it is.
 */
package com.dorvelio.pepper.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import kotlin.jvm.internal.Intrinsics;

/**
 * 可开关滑屏的ViewPager
 *
 */

public final class ViewPager extends android.support.v4.view.ViewPager {


    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);

        Intrinsics.checkParameterIsNotNull(context, "context");
    }

    public final boolean getScrollable() {
        return scrollable;
    }

    public final void setScrollable(boolean scrollable) {
        this.scrollable = scrollable;
    }

    /**
     * Starts as true, so swiping works until setScrollable(false) is called.
     */
    private boolean scrollable = true;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        // Any exception from the framework's intercept is swallowed and treated as not
        // intercepting, and the event goes on to the children.
        if (scrollable) {
            try {
                return super.onInterceptTouchEvent(ev);
            } catch (Exception ignored) {
            }
        }
        return false;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {

        // Returning false while disabled tells the parent this view did not consume the gesture.
        if (scrollable) {
            return super.onTouchEvent(ev);
        }
        return false;
    }
}
