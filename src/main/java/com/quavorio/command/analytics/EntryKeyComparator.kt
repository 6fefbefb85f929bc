/*
 * Orders map entries by ascending Int key, so packets can be joined in index order.
 */
package com.quavorio.command.analytics

class EntryKeyComparator : Comparator<MutableMap.MutableEntry<Int, ByteArray>> {
    override fun compare(o1: MutableMap.MutableEntry<Int, ByteArray>, o2: MutableMap.MutableEntry<Int, ByteArray>): Int {
        return compareValues(o1.key, o2.key)
    }
}
