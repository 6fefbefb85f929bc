/*
 * Closed float range built by the rangeTo operator; its emptiness rule decides how equals and
 * hashCode treat ranges.
 */
package range

internal class FloatRange(override val start: Float, override val endInclusive: Float) : ComparableRange<Float> {
    override fun lessThanOrEqual(a: Float, b: Float) = a <= b

    override fun equals(other: Any?): Boolean {
        if (other !is FloatRange) return false

        if (isEmpty() && other.isEmpty()) return true
        return start == other.start && endInclusive == other.endInclusive
    }

    override fun hashCode(): Int {
        if (isEmpty()) return -1
        var result = start.hashCode()
        result = 31 * result + endInclusive.hashCode()
        return result
    }

    override fun toString(): String = "$start..$endInclusive"
    override fun isEmpty(): Boolean {
        // Written as a negation so that a NaN bound, which fails every comparison, makes the range
        // empty.
        return !(start <= endInclusive)
    }
}
