package com.quavorio.product.list

import com.quavorio.discover.bean.PartyLightDevice

/**
 * Orders [PartyLightDevice] objects by their `isMasterDevice` property
 * in descending order, so master devices come first.
 */
class DescendingValueComparator<T> :
    Comparator<PartyLightDevice> {

    override fun compare(first: PartyLightDevice, second: PartyLightDevice): Int {
        // Swapped arguments reverse the order. For (true, false) the result is negative, so the
        // master comes first.
        return compareValues(second.isMasterDevice(), first.isMasterDevice())
    }
}
