package range

import progression.getProgressionLastElement

open class IntProgression(start: Int, endInclusive: Int, step: Int) : Iterable<Int> {
    init {
        if (step == 0) throw IllegalArgumentException("Step must be non-zero.")
        // toString negates step, and -Int.MIN_VALUE overflows back to itself.
        if (step == Int.MIN_VALUE) throw IllegalArgumentException("Step must be greater than Int.MIN_VALUE to avoid overflow on negation.")
    }

    val first: Int = start

    /**
     * May differ from endInclusive when the step does not land on it exactly.
     */
    val last: Int = getProgressionLastElement(start, endInclusive, step)

    val step: Int = step

    override fun iterator(): IntIterator = IntProgressionIterator(first, last, step)

    /**
     * Checks if the progression is empty.
     *
     * Progression with a positive step is empty if its first element is greater than the last element.
     * Progression with a negative step is empty if its first element is less than the last element.
     */
    open fun isEmpty(): Boolean = if (step > 0) first > last else first < last

    override fun equals(other: Any?): Boolean {
        if (other is IntProgression) {
            // Any two empty progressions are equal regardless of their bounds or step.
            return (isEmpty() && other.isEmpty()) ||
                    (first == other.first && last == other.last && step == other.step)
        }
        return false
    }

    override fun hashCode(): Int {
        // Empty progressions all hash to -1 to match equals; 1..3 step 1 gives 31*(31*1+3)+1 =
        // 1055.
        return if (isEmpty()) -1 else (31 * (31 * first + last) + step)
    }

    /**
     * A negative step prints as downTo with the step negated, e.g. "5 downTo 1 step 2".
     */
    override fun toString(): String = if (step > 0) "$first..$last step $step" else "$first downTo $last step ${-step}"

    companion object {
        /**
         * Creates IntProgression within the specified bounds of a closed range.
         *
         * The progression starts with the [rangeStart] value and goes toward the [rangeEnd] value not excluding it, with the specified [step].
         * In order to go backwards the [step] must be negative.
         *
         * [step] must be greater than `Int.MIN_VALUE` and not equal to zero.
         */
        public fun create(rangeStart: Int, rangeEnd: Int, step: Int): IntProgression =
            IntProgression(rangeStart, rangeEnd, step)

    }
}
