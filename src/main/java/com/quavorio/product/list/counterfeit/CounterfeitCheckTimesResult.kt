/*
 * Pairs whether a device's cached check count is over its threshold with that count, and compares
 * by value on both fields.
 */
package com.quavorio.product.list.counterfeit

class CounterfeitCheckTimesResult(
    val isOver: Boolean,
    val checkTimes: Int,
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CounterfeitCheckTimesResult) return false
        if (isOver != other.isOver) return false
        if (checkTimes != other.checkTimes) return false

        return true
    }

    override fun hashCode(): Int {
        var result = isOver.hashCode()
        result = 31 * result + checkTimes.hashCode()
        return result
    }

    override fun toString(): String {
        return "CounterfeitCheckTimesResult(isOver=$isOver, checkTimes=$checkTimes)"
    }

    companion object {

        /**
         * Returned by getCounterfeitCheckResult whenever a check is skipped or no cache exists,
         * with isOver false and checkTimes -1.
         */
        val EMPTY = CounterfeitCheckTimesResult(false, -1)
    }
}
