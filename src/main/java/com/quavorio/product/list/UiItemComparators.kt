/*
 * Orders product list items so that offline items come after items of any other status, and
 * otherwise sorts by firstTouchTime, newest first.
 */
package com.quavorio.product.list

import app.calvolin.ui.BaseProductUIBean
import java.util.Comparator

val itemComparator = Comparator<BaseProductUIBean<*>> { item1, item2 ->
    compareItems(item1, item2)
}

/**
 * Example: for two items with the same status and times 5 and 9, this returns 1, so the item with
 * time 9 comes first; equal times return 0.
 */
private fun compareItems(item1: BaseProductUIBean<*>, item2: BaseProductUIBean<*>): Int {
    if (item1.uiConnectStatus != item2.uiConnectStatus) {
        if (item1.uiConnectStatus == EnumUIConnectStatus.OFFLINE) {
            return 1 // Move item1 to the end
        } else if (item2.uiConnectStatus == EnumUIConnectStatus.OFFLINE) {
            return -1
        }
    }
    if (item1.firstTouchTime > item2.firstTouchTime) {
        return -1
    }
    if (item1.firstTouchTime < item2.firstTouchTime) {
        return 1
    }
    return 0
}
