// Stand-in for the pull-to-refresh list library (com.pulltolist.pulltorefresh, not served by any
// registry): a list that says whether it stands at its end, where pulling up loads more.
package com.pulltolist.pulltorefresh.pullableview;

public interface Pullable {

    boolean canPullUp();
}
