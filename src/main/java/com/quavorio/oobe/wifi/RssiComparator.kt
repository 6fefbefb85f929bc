package com.quavorio.oobe.wifi

import com.quavorio.command.one.bean.APItem

/**
 * RSSI comparator - sorts AP list by signal strength (descending); a missing RSSI sorts last
 */
class RssiComparator : Comparator<APItem> {
    override fun compare(o1: APItem, o2: APItem): Int {
        // Arguments are swapped for descending order; e.g. -40 sorts before -70.
        return compareValues(o2.rssi, o1.rssi)
    }
}
