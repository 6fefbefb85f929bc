/*
 * Holds an option value with a mutable selection flag; equality, hashing and the text form all
 * cover both fields.
 */
package com.galsaza.model

class SecurityItem(val value: String, var isSelected: Boolean = false) {
    override fun equals(obj: Any?): Boolean {
        if (this === obj) return true
        obj ?: return false
        if (obj !is SecurityItem) return false
        // Items with the same value but different selection states are unequal.
        return value == obj.value && isSelected == obj.isSelected
    }

    override fun hashCode(): Int {
        return (value.hashCode() * 31) + isSelected.hashCode()
    }

    override fun toString(): String {
        return "SecurityItem(value=$value, isSelected=$isSelected)"
    }
}
