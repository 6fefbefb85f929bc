package com.views.view.slideuplayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.view.ViewCompat;
import androidx.customview.widget.ViewDragHelper;

/**
 * A layout whose second child is a panel that slides up over the first child. Collapsed, the
 * panel shows only its top panelHeight pixels at the bottom of the layout; expanded, it covers the
 * whole layout. While the layout is enabled the panel can also be dragged; a disabled layout only
 * moves it through expandPanel and collapsePanel.
 */
public class SlidingUpPanelLayout extends ViewGroup {

    private final ViewDragHelper dragHelper;

    /** The visible height of the collapsed panel. */
    private int panelHeight = 0;

    /** 0 collapsed, 1 expanded. */
    private float slideOffset = 0f;

    private boolean isUnableToDrag;

    public SlidingUpPanelLayout(Context context) {
        this(context, null);
    }

    public SlidingUpPanelLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingUpPanelLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        dragHelper = ViewDragHelper.create(this, 0.5f, new DragHelperCallback());
    }

    /** Sets the visible height of the collapsed panel and lays the panel out again. */
    public void setPanelHeight(int height) {
        panelHeight = height;
        requestLayout();
    }

    public int getPanelHeight() {
        return panelHeight;
    }

    public boolean isPanelExpanded() {
        return slideOffset == 1f;
    }

    /** Slides the panel up over the whole layout. Returns false when there is no panel. */
    public boolean expandPanel() {
        return smoothSlideTo(1f);
    }

    /** Slides the panel back down to its collapsed height. Returns false when there is no panel. */
    public boolean collapsePanel() {
        return smoothSlideTo(0f);
    }

    private View getMainView() {
        return getChildCount() > 0 ? getChildAt(0) : null;
    }

    private View getSlideableView() {
        return getChildCount() > 1 ? getChildAt(1) : null;
    }

    private int getSlideRange() {
        return Math.max(0, getMeasuredHeight() - getPaddingTop() - getPaddingBottom() - panelHeight);
    }

    private int computePanelTop(float offset) {
        int collapsedTop = getMeasuredHeight() - getPaddingBottom() - panelHeight;
        return (int) (collapsedTop - offset * getSlideRange());
    }

    private boolean smoothSlideTo(float offset) {
        View panel = getSlideableView();
        if (panel == null) {
            return false;
        }
        if (!ViewCompat.isLaidOut(this)) {
            // Before the first layout the panel is simply placed there.
            slideOffset = offset;
            requestLayout();
            return true;
        }
        if (dragHelper.smoothSlideViewTo(panel, panel.getLeft(), computePanelTop(offset))) {
            ViewCompat.postInvalidateOnAnimation(this);
        } else {
            slideOffset = offset;
        }
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
        int contentWidth = width - getPaddingLeft() - getPaddingRight();
        int contentHeight = height - getPaddingTop() - getPaddingBottom();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // The main view leaves room for the collapsed panel; the panel is as tall as the
            // layout.
            int childHeight = child == getMainView() && getSlideableView() != null
                    ? contentHeight - panelHeight
                    : contentHeight;
            child.measure(MeasureSpec.makeMeasureSpec(contentWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(Math.max(0, childHeight), MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        View main = getMainView();
        if (main != null && main.getVisibility() != GONE) {
            main.layout(left, top, left + main.getMeasuredWidth(), top + main.getMeasuredHeight());
        }
        View panel = getSlideableView();
        if (panel != null && panel.getVisibility() != GONE) {
            int panelTop = computePanelTop(slideOffset);
            panel.layout(left, panelTop, left + panel.getMeasuredWidth(), panelTop + panel.getMeasuredHeight());
        }
    }

    @Override
    public void computeScroll() {
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!isEnabled() || getSlideableView() == null) {
            dragHelper.cancel();
            return super.onInterceptTouchEvent(ev);
        }
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
            dragHelper.cancel();
            return false;
        }
        if (action == MotionEvent.ACTION_DOWN) {
            View panel = getSlideableView();
            isUnableToDrag = !dragHelper.isViewUnder(panel, (int) ev.getX(), (int) ev.getY());
        }
        if (isUnableToDrag) {
            return false;
        }
        return dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!isEnabled() || getSlideableView() == null) {
            return super.onTouchEvent(ev);
        }
        dragHelper.processTouchEvent(ev);
        return true;
    }

    private class DragHelperCallback extends ViewDragHelper.Callback {

        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            return !isUnableToDrag && child == getSlideableView();
        }

        @Override
        public int getViewVerticalDragRange(View child) {
            return getSlideRange();
        }

        @Override
        public int clampViewPositionVertical(View child, int top, int dy) {
            int expandedTop = computePanelTop(1f);
            int collapsedTop = computePanelTop(0f);
            return Math.min(Math.max(top, expandedTop), collapsedTop);
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            int range = getSlideRange();
            int collapsedTop = computePanelTop(0f);
            slideOffset = range == 0 ? 0f : (float) (collapsedTop - top) / range;
            invalidate();
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            // An upward fling, or a release past the middle, expands; otherwise the panel
            // collapses.
            float target = (yvel < 0 || (yvel == 0 && slideOffset > 0.5f)) ? 1f : 0f;
            dragHelper.settleCapturedViewAt(releasedChild.getLeft(), computePanelTop(target));
            invalidate();
        }
    }
}
