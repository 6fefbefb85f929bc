/*
 * Immutable red, green and blue triple with value equality; no range check is applied to the
 * components.
 */
package app.light

class RgbColor(val red: Int, val green: Int, val blue: Int) {
    fun toList(): List<Int> = listOf(red, green, blue)

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is RgbColor) return false

        if (red != other.red) return false
        if (green != other.green) return false
        if (blue != other.blue) return false

        return true
    }

    override fun hashCode(): Int {
        var result = red.hashCode()
        result = 31 * result + green.hashCode()
        result = 31 * result + blue.hashCode()
        return result
    }

    /**
     * Prints in the same form as the list from toList, for example [255, 0, 10].
     */
    override fun toString() = "[$red, $green, $blue]"
}
