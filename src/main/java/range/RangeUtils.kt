/*
 * Helpers that throw on a non-positive step flag and build float ranges with the '..' operator.
 */
package range

fun checkStepPositive(isPositive: Boolean, step: Number) {
    if (!isPositive) throw IllegalArgumentException("Step must be positive, was: $step.")
}

operator fun Float.rangeTo(that: Float): ComparableRange<Float> = FloatRange(this, that)
