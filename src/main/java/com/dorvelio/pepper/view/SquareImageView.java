package com.dorvelio.pepper.view;

import android.content.Context;
import android.util.AttributeSet;

import kotlin.jvm.internal.Intrinsics;

import com.makeramen.roundedimageview.RoundedImageView;

public final class SquareImageView extends RoundedImageView {

    public SquareImageView(Context context) {
        this(context, null, 0, 6, null);
    }

    public SquareImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0, 4, null);
    }

    public SquareImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        Intrinsics.checkParameterIsNotNull(context, "context");
    }

    public SquareImageView(Context context, AttributeSet attrs, int defStyleAttr, int mask, kotlin.jvm.internal.DefaultConstructorMarker marker) {
        this(context, ((mask & 2) != 0) ? (AttributeSet) null : attrs,
                ((mask & 4) != 0) ? 0 : defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
