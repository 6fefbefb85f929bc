// Stand-in for the pull-to-refresh list library (com.pulltolist.pulltorefresh, not served by any
// registry): a ListView that can be pulled up once its last row is fully shown.
package com.pulltolist.pulltorefresh.pullableview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class PullableListView extends ListView implements Pullable {

    public PullableListView(Context context) {
        super(context);
    }

    public PullableListView(Context context, AttributeSet attrs) {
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
