/*
 * A rounded image view whose height always follows its width. The framework's measure step gets
 * the width spec in both places, so the view is as tall as it is wide.
 */
package com.dorvelio.pepper.view;

import android.content.Context;
import android.util.AttributeSet;

import kotlin.jvm.internal.Intrinsics;

import com.makeramen.roundedimageview.RoundedImageView;

public final class SquareImageView extends RoundedImageView {

    /**
     * The shorter constructors pass null attributes and style 0 so setup stays in the
     * three-argument constructor.
     */
    public SquareImageView(Context context) {
        this(context, null, 0);
    }

    public SquareImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SquareImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        Intrinsics.checkParameterIsNotNull(context, "context");
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Passing widthMeasureSpec twice makes the parent's height limit have no effect on this
        // view.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
