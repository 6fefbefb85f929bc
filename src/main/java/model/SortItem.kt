package model

/** An item that PortableHybridViewModel.SortKeyComparator orders by its key. */
interface SortItem {
    fun sortKey(): Comparable<*>?
}
