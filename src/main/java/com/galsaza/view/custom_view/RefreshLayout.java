/*
 * Pull-to-refresh container whose refresh gesture is blocked while isDrag is true and, for a list
 * given through setViewGroup, is allowed only when the list sits at its very top.
 */
package com.galsaza.view.custom_view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * @ClassName RefreshLayout
 * @Description 可以调用canChildViewScroll的刷新控件
 */
public class RefreshLayout extends SwipeRefreshLayout {
    private View view;


    public RefreshLayout(Context context) {
        super(context);
    }

    public RefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean isDrag = false;

    @Override
    public boolean canChildScrollUp() {
        // Reporting that the child can still scroll keeps SwipeRefreshLayout from starting a
        // refresh.
        if (isDrag) {
            return true;
        }
        // 列表第一项未完全显示在顶部时，子View仍可向上滚动
        if (view != null && view instanceof AbsListView) {
            AbsListView absListView = (AbsListView) view;
            // Example: first visible position 0 with the top child at -12 and padding 0 gives
            // true; an empty list gives false, so refresh is allowed.
            return absListView.getChildCount() > 0
                    && (absListView.getFirstVisiblePosition() > 0 || absListView.getChildAt(0)
                    .getTop() < absListView.getPaddingTop());
        }
        return super.canChildScrollUp();
    }

    // 调用者设置的VIEW
    public void setViewGroup(View view) {
        this.view = view;
    }
}
