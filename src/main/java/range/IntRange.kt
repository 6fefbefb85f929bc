/*
 * Step-one integer progression that is also a closed range, exposing first and last as start and
 * endInclusive.
 */
package range

public class IntRange(start: Int, endInclusive: Int) : IntProgression(start, endInclusive, 1), ClosedRange<Int> {

    override val start: Int get() = first

    override val endInclusive: Int get() = last

    fun contains(value: Int): Boolean = first <= value && value <= last

    /**
     * With the step fixed at 1, the range is empty exactly when first exceeds last.
     */
    override fun isEmpty(): Boolean = first > last

    override fun equals(other: Any?): Boolean {
        if (other is IntRange) {
            return (isEmpty() && other.isEmpty()) ||
                    (first == other.first && last == other.last)
        }
        return false
    }

    override fun hashCode(): Int {
        if (isEmpty()) return -1
        return 31 * first + last
    }

    override fun toString(): String = "$first..$last"

    companion object {
        /**
         * Shared empty instance; equals treats every empty IntRange as equal to it.
         */
        public val EMPTY: IntRange = IntRange(1, 0)
    }
}
