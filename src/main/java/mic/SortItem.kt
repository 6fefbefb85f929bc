package mic

/** One mic's volume. */
data class SortItem(val micIndex: Int, val volume: Int)
