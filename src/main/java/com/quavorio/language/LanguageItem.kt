/*
 * Holds one language option: its value, a mutable selection flag, and a display name that
 * LocaleLan derives from the value unless one is given. equals and hashCode cover all three
 * fields, so flipping isSelected changes both equality and hash.
 */
package com.quavorio.language

import com.galsaza.action.lan.LocaleLan

class LanguageItem(

    val value: String,

    var isSelected: Boolean = false,

    val displayStr: String = LocaleLan.getLanguageDisplayName(value),

    ) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is LanguageItem) return false

        if (value != other.value) return false
        if (isSelected != other.isSelected) return false
        if (displayStr != other.displayStr) return false

        return true
    }

    override fun hashCode(): Int {
        var result = value.hashCode()
        result = 31 * result + isSelected.hashCode()
        result = 31 * result + displayStr.hashCode()
        return result
    }

    override fun toString(): String {
        return "LanguageSettingsBean(value='$value', isSelected=$isSelected, displayStr='$displayStr')"
    }
}
