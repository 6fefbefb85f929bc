// Stand-in for SwipeMenuListView (com.swipemenulistview, not served by any registry): fills the menu of
// each row.
package com.swipemenulistview;

public interface SwipeMenuCreator {

    void create(SwipeMenu menu);
}
