// Stand-in for the pull-to-refresh list library (com.pulltolist.pulltorefresh, not served by any
// registry): a GridView that can be pulled up once its last cell is fully shown.
package com.pulltolist.pulltorefresh.pullableview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class PullableGridView extends GridView implements Pullable {

    public PullableGridView(Context context) {
        super(context);
    }

    public PullableGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean canPullUp() {
        int count = getCount();
        if (count == 0) {
            return true;
        }
        if (getLastVisiblePosition() != count - 1) {
            return false;
        }
        return getChildAt(getChildCount() - 1).getBottom() <= getHeight() - getPaddingBottom();
    }
}
