/*
 * Shows one DateItem as a card. The constructor inflates view_date_item into this FrameLayout, and
 * setDate writes title, type, location and formatted time into its text views. setTransparent
 * switches the root layout between no background and the rounded drawable. Both setters find their
 * child views through findCachedViewById, so each id is searched in the hierarchy only until the
 * lookup succeeds.
 */
package com.dorvelio.pepper.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import kotlin.jvm.internal.Intrinsics;

import com.dorvelio.pepper.ResourceIds;
import com.dorvelio.pepper.ext.ExtensionsKt;
import com.dorvelio.pepper.model.DateItem;
import com.wanimal.travel.R;

import java.util.HashMap;

import org.jetbrains.anko.Sdk25PropertiesKt;

public final class DateItemView extends FrameLayout {

    /**
     * The one- and two-argument constructors pass null attributes and style 0 to the
     * three-argument form, so inflation happens in one place.
     */
    public DateItemView(Context context) {
        this(context, null, 0);
    }

    public DateItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DateItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        Intrinsics.checkParameterIsNotNull(context, "context");

        // attachToRoot true adds the inflated layout as a child of this FrameLayout, so the child
        // ids below are found through this view.
        LayoutInflater.from(context).inflate(R.layout.view_date_item, this, true);
    }

    /**
     * Created lazily on first lookup and keyed by view id. It lives as long as this view.
     */
    private HashMap viewCache;

    /**
     * A lookup that finds nothing stores null, which reads back as absent, so a missing id is
     * searched again on every call.
     */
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
        Intrinsics.checkParameterIsNotNull(date, "date");
        TextView mTitleText = (TextView) findCachedViewById(ResourceIds.ViewIds.mTitleText);
        Intrinsics.checkExpressionValueIsNotNull(mTitleText, "mTitleText");
        mTitleText.setText(date.getTitle());

        TextView mTypeText = (TextView) findCachedViewById(ResourceIds.ViewIds.mTypeText);
        Intrinsics.checkExpressionValueIsNotNull(mTypeText, "mTypeText");
        // Concatenating with an empty string turns the type into text whatever its type. A null
        // value shows as the word null.
        mTypeText.setText("" + date.getType());

        TextView mLocationText = (TextView) findCachedViewById(ResourceIds.ViewIds.mLocationText);
        Intrinsics.checkExpressionValueIsNotNull(mLocationText, "mLocationText");
        mLocationText.setText("" + date.getLocation());

        TextView mTimeText = (TextView) findCachedViewById(ResourceIds.ViewIds.mTimeText);
        Intrinsics.checkExpressionValueIsNotNull(mTimeText, "mTimeText");
        mTimeText.setText("" + ExtensionsKt.formatTimestamp(date.getTime(), ""));
    }

    /**
     * true clears the root background entirely. false sets the ui_corner drawable.
     */
    public final void setTransparent(boolean isTransparent) {
        if (isTransparent) {
            ConstraintLayout mRootLayout = (ConstraintLayout) findCachedViewById(ResourceIds.ViewIds.mRootLayout);
            Intrinsics.checkExpressionValueIsNotNull(mRootLayout, "mRootLayout");
            mRootLayout.setBackground(null);
        } else {
            ConstraintLayout mRootLayout = (ConstraintLayout) findCachedViewById(ResourceIds.ViewIds.mRootLayout);
            Intrinsics.checkExpressionValueIsNotNull(mRootLayout, "mRootLayout");
            Sdk25PropertiesKt.setBackgroundResource(mRootLayout, R.drawable.ui_corner);
        }
    }
}
