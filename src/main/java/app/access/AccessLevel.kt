package app.access

import kotlin.reflect.jvm.internal.impl.resolve.deprecation.DeprecationLevelValue

abstract class AccessLevel : Comparable<AccessLevel> {
    abstract val level: DeprecationLevelValue

    abstract val isHidden: Boolean

    /**
     * Orders by [level]; on equal levels a non-hidden one ranks above a hidden one.
     */
    override fun compareTo(other: AccessLevel): Int {
        // On equal levels, only non-hidden versus hidden gives 1; every other equal-level pair
        // compares as 0.
        return when (val result = level.compareTo(other.level)) {
            0 -> return if (!isHidden && other.isHidden) {
                1
            } else {
                result
            }
            else -> result
        }
    }
}
