/*
 * Base of all EQ bands; holds the frequency and prints it first.
 */
package app.eq

abstract class FrequencyBand(
    val frequency: Float,
) {
    override fun toString() = buildString {
        append("frequency[$frequency]\n")
    }
}
