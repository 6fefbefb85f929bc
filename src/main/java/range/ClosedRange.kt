package range

public interface ClosedRange<T : Comparable<T>> {
    /**
     * The minimum value in the range.
     */
    public val start: T

    /**
     * The maximum value in the range (inclusive).
     */
    public val endInclusive: T

    /**
     * Each implementation defines what an empty range means for its type.
     */
    public fun isEmpty(): Boolean
}
