// Stand-in for the swipe-card view (com.zc.swiple) SwipeFlingView: an AdapterView that stacks the
// adapter's cards from the current position on. A drag past a quarter of the width, or
// selectLeft / selectRight / selectSuperLike, takes the top card off and tells the listener: first
// the exit (left, right or super like), then onEndDragCard, as the card's move ends. A
// selectSuperLike called from there marks the card that left, and takes no other card off. The
// listener also hears when few cards are left and when none are.
package com.zc.swiple;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Adapter;
import android.widget.AdapterView;

public class SwipeFlingView extends AdapterView<Adapter> {

    public interface OnItemClickListener {
        void onItemClicked(int itemPosition, Object dataObject);
    }

    /**
     * dataObject in the exit calls is the one-based position of the card that left, that is the
     * new current position; triggerByTouchMove tells a drag from a select call.
     */
    public interface OnSwipeFlingListener {
        void onStartDragCard();

        boolean canLeftCardExit();

        boolean canRightCardExit();

        void onPreCardExit();

        void onLeftCardExit(View view, Object dataObject, boolean triggerByTouchMove);

        void onRightCardExit(View view, Object dataObject, boolean triggerByTouchMove);

        void onSuperLike(View view, Object dataObject, boolean triggerByTouchMove);

        void onTopCardViewFinish();

        void onAdapterAboutToEmpty(int itemsInAdapter);

        void onAdapterEmpty();

        void onScroll(View selectedView, float scrollProgressPercent);

        void onEndDragCard();

        void onFlingStart();

        void onEnd();
    }

    private static final int MAX_VISIBLE = 4;
    private static final int MIN_ADAPTER_STACK = 6;
    private static final float ROTATION_DEGREES = 15f;
    private static final int LEFT = 0, RIGHT = 1, UP = 2;

    private final int touchSlop;
    private Adapter mAdapter;
    private OnSwipeFlingListener mFlingListener;
    private OnItemClickListener mOnItemClickListener;
    private int mCurPosition;
    private boolean stale = true;
    private boolean showing;
    private View topCard;
    private float downX, downY;
    private boolean dragging;
    private boolean ending; // an exit's onEndDragCard runs; leaving is the card that left
    private View leaving;

    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            mCurPosition = Math.min(mCurPosition, mAdapter.getCount());
            stale = true;
            requestLayout();
        }

        @Override
        public void onInvalidated() {
            onChanged();
        }
    };

    public SwipeFlingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public Adapter getAdapter() {
        return mAdapter;
    }

    @Override
    public void setAdapter(Adapter adapter) {
        if (mAdapter != null) mAdapter.unregisterDataSetObserver(observer);
        mAdapter = adapter;
        mCurPosition = 0;
        if (adapter != null) adapter.registerDataSetObserver(observer);
        stale = true;
        requestLayout();
    }

    public void setOnSwipeFlingListener(OnSwipeFlingListener listener) {
        mFlingListener = listener;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    @Override
    public View getSelectedView() {
        return topCard;
    }

    @Override
    public void setSelection(int position) {
        throw new UnsupportedOperationException("Not supported");
    }

    public void selectLeft() {
        exit(LEFT, false);
    }

    public void selectRight() {
        exit(RIGHT, false);
    }

    public void selectSuperLike(boolean triggerByTouchMove) {
        if (ending) mFlingListener.onSuperLike(leaving, mCurPosition, triggerByTouchMove);
        else exit(UP, triggerByTouchMove);
    }

    private void exit(int direction, boolean triggerByTouchMove) {
        if (mFlingListener == null || mAdapter == null || mCurPosition >= mAdapter.getCount()) return;
        View card = topCard;
        mFlingListener.onPreCardExit();
        mCurPosition++;
        // The card below is on top until the next layout builds the stack again.
        int index = card != null ? indexOfChild(card) : -1;
        topCard = index > 0 ? getChildAt(index - 1) : null;
        if (card != null) card.setVisibility(INVISIBLE);
        stale = true;
        requestLayout();
        Integer position = mCurPosition;
        if (direction == LEFT) mFlingListener.onLeftCardExit(card, position, triggerByTouchMove);
        else if (direction == RIGHT) mFlingListener.onRightCardExit(card, position, triggerByTouchMove);
        else mFlingListener.onSuperLike(card, position, triggerByTouchMove);
        ending = true;
        leaving = card;
        try {
            mFlingListener.onEndDragCard();
        } finally {
            ending = false;
            leaving = null;
        }
        mFlingListener.onTopCardViewFinish();
        int left = mAdapter.getCount() - mCurPosition;
        if (left == 0) {
            mFlingListener.onAdapterEmpty();
        } else if (left <= MIN_ADAPTER_STACK) {
            mFlingListener.onAdapterAboutToEmpty(left);
        }
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (stale) {
            stale = false;
            removeAllViewsInLayout();
            topCard = null;
            int count = mAdapter == null ? 0 : Math.min(MAX_VISIBLE, mAdapter.getCount() - mCurPosition);
            // The deepest card goes in first, so the top card is drawn last, over the others.
            for (int depth = count - 1; depth >= 0; depth--) {
                View card = mAdapter.getView(mCurPosition + depth, null, this);
                LayoutParams lp = card.getLayoutParams() != null ? card.getLayoutParams() : generateDefaultLayoutParams();
                addViewInLayout(card, -1, lp, true);
                float density = getResources().getDisplayMetrics().density;
                card.setScaleX(1 - 0.04f * depth);
                card.setScaleY(1 - 0.04f * depth);
                card.setTranslationY(8 * density * depth);
                if (depth == 0) topCard = card;
            }
            boolean nowShowing = count > 0;
            if (nowShowing != showing && mFlingListener != null) {
                if (nowShowing) mFlingListener.onFlingStart(); else mFlingListener.onEnd();
            }
            showing = nowShowing;
        }
        int width = r - l - getPaddingLeft() - getPaddingRight();
        int height = b - t - getPaddingTop() - getPaddingBottom();
        for (int i = 0; i < getChildCount(); i++) {
            View card = getChildAt(i);
            LayoutParams lp = card.getLayoutParams();
            card.measure(getChildMeasureSpec(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), 0, lp.width),
                    getChildMeasureSpec(MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY), 0, lp.height));
            int left = getPaddingLeft() + (width - card.getMeasuredWidth()) / 2;
            int top = getPaddingTop() + (height - card.getMeasuredHeight()) / 2;
            card.layout(left, top, left + card.getMeasuredWidth(), top + card.getMeasuredHeight());
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (topCard == null || mFlingListener == null) return false;
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
            dragging = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && !dragging && moved(ev)) {
            startDrag();
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        View card = topCard;
        if (card == null || mFlingListener == null) return false;
        float dx = ev.getX() - downX;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && moved(ev)) startDrag();
                if (dragging) {
                    card.setTranslationX(dx);
                    card.setTranslationY(ev.getY() - downY);
                    card.setRotation(ROTATION_DEGREES * dx / getWidth());
                    mFlingListener.onScroll(card, Math.max(-1f, Math.min(1f, dx / (getWidth() / 2f))));
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    release(card, dx);
                } else if (mOnItemClickListener != null && ev.getX() >= card.getLeft() && ev.getX() <= card.getRight()
                        && ev.getY() >= card.getTop() && ev.getY() <= card.getBottom()) {
                    mOnItemClickListener.onItemClicked(mCurPosition, mAdapter.getItem(mCurPosition));
                }
                dragging = false;
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (dragging) reset(card);
                dragging = false;
                return true;
            default:
                return true;
        }
    }

    private boolean moved(MotionEvent ev) {
        return Math.hypot(ev.getX() - downX, ev.getY() - downY) > touchSlop;
    }

    private void startDrag() {
        dragging = true;
        if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
        mFlingListener.onStartDragCard();
    }

    private void release(View card, float dx) {
        if (dx < -getWidth() / 4f && mFlingListener.canLeftCardExit()) {
            exit(LEFT, true);
        } else if (dx > getWidth() / 4f && mFlingListener.canRightCardExit()) {
            exit(RIGHT, true);
        } else {
            reset(card);
        }
    }

    private void reset(View card) {
        card.setTranslationX(0);
        card.setTranslationY(0);
        card.setRotation(0);
        mFlingListener.onScroll(card, 0);
        mFlingListener.onEndDragCard();
    }
}
