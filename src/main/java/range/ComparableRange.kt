/*
 * Extends ClosedRange with a comparison that implementations define for their element type.
 */
package range

interface ComparableRange<T : Comparable<T>> : ClosedRange<T> {
    fun lessThanOrEqual(a: T, b: T): Boolean
    override fun isEmpty(): Boolean
}
