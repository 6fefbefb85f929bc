// Stand-in for SwipeMenuListView (com.swipemenulistview, not served by any registry): an adapter that
// says, row by row, whether the row may be swiped open.
package com.swipemenulistview;

import android.widget.BaseAdapter;

public abstract class BaseSwipeListAdapter extends BaseAdapter {

    public boolean getSwipEnableByPosition(int position) {
        return true;
    }
}
