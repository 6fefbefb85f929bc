/*
 * Holds the display form of a value as optional text and an optional icon resource id, with
 * equality over both fields.
 */
package com.quavorio.partyband.guitarpreset.widget

class ValueFormatContent (
    val text: String?,
    val iconResId: Int?,
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ValueFormatContent)  return false
        if (text != other.text) return false
        if (iconResId != other.iconResId) return false

        return true
    }

    override fun hashCode(): Int {
        // In Kotlin, hashCode on a null text or a null icon id returns 0, so null fields hash
        // without failing.
        var result = text.hashCode()
        result = 31 * result + iconResId.hashCode()
        return result
    }

    override fun toString(): String  {
        return "ValueFormatContent(text=$text, iconResId=$iconResId)"
    }
}
