package com.dorvelio.pepper.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import b.e.b.Intrinsics;

import com.dorvelio.pepper.ResourceIds;
import com.dorvelio.pepper.ext.ExtensionsKt;
import com.dorvelio.pepper.model.DateItem;
import com.wanimal.travel.R;

import java.util.HashMap;

import org.a.a.i;

public final class DateItemView extends FrameLayout {

    public DateItemView(Context context) {
        this(context, null, 0, 6, null);
    }

    public DateItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0, 4, null);
    }

    public DateItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        Intrinsics.b(context, "context");

        LayoutInflater.from(context).inflate(R.layout.view_date_item, (ViewGroup) this, true);
    }


    public DateItemView(Context context, AttributeSet attrs, int defStyleAttr, int mask, b.e.b.DefaultConstructorMarker marker) {
        this(context, ((mask & 2) != 0) ? (AttributeSet) null : attrs,
                ((mask & 4) != 0) ? 0 : defStyleAttr);
    }

    private HashMap viewCache;

    public View findCachedViewById(int id) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }
        View view = (View) viewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }

    @SuppressLint("")
    public final void setDate(DateItem date) {
        Intrinsics.b(date, "date");
        TextView mTitleText = (TextView) findCachedViewById(ResourceIds.Id.mTitleText);
        Intrinsics.a(mTitleText, "mTitleText");
        mTitleText.setText(date.getTitle());

        TextView mTypeText = (TextView) findCachedViewById(ResourceIds.Id.mTypeText);
        Intrinsics.a(mTypeText, "mTypeText");
        mTypeText.setText("" + date.getType());

        TextView mLocationText = (TextView) findCachedViewById(ResourceIds.Id.mLocationText);
        Intrinsics.a(mLocationText, "mLocationText");
        mLocationText.setText("" + date.getLocation());

        TextView mTimeText = (TextView) findCachedViewById(ResourceIds.Id.mTimeText);
        Intrinsics.a(mTimeText, "mTimeText");
        mTimeText.setText("" + ExtensionsKt.formatTimestamp(date.getTime(), ""));
    }

    public final void setTransparent(boolean isTransparent) {
        if (isTransparent) {
            ConstraintLayout mRootLayout = (ConstraintLayout) findCachedViewById(ResourceIds.Id.mRootLayout);
            Intrinsics.a(mRootLayout, "mRootLayout");
            mRootLayout.setBackground((Drawable) null);
        } else {
            ConstraintLayout mRootLayout = (ConstraintLayout) findCachedViewById(ResourceIds.Id.mRootLayout);
            Intrinsics.a(mRootLayout, "mRootLayout");
            i.a((View) mRootLayout, R.drawable.ui_corner);
        }
    }
}
