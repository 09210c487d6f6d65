/*
 * Binds Benefit items to rows of the layout given to the constructor, copying each item's title,
 * description and icon into three views of that row.
 */
package com.dorvelio.pepper.ui.mine.member;

import kotlin.jvm.internal.Intrinsics;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dorvelio.pepper.model.Benefit;
import com.wanimal.travel.R;

public final class MemberAdapter extends BaseQuickAdapter<Benefit, BaseViewHolder> {
    public MemberAdapter(int layoutResId) {
        super(layoutResId);
    }

    /**
     * Called once per bound row; both arguments must be non-null, or the checks below throw before
     * any view is touched.
     */
    @Override
    protected void convert(BaseViewHolder helper, Benefit item) {
        Intrinsics.checkParameterIsNotNull(helper, "helper");
        Intrinsics.checkParameterIsNotNull(item, "item");
        helper.setText(R.id.mTitleText, item.getTitle());
        helper.setText(R.id.mDescriptionText, item.getDescription());
        helper.setImageResource(R.id.mBenefitImage, item.getIcon());
    }
}
