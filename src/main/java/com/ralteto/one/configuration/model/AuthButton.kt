/*
 * Maps button names to integer codes. fromButtonName is exact and case-sensitive, and returns None
 * for any blank or unknown name.
 */
package com.ralteto.one.configuration.model

enum class AuthButton(
    val value: Int,
    val buttonName: String
) {
    None(0, ""),
    Moment(1, "moment"),
    Source(2, "source"),
    Plus(3, "plus");

    companion object {
        fun fromButtonName(buttonName: String): AuthButton {
            return entries.firstOrNull { it.buttonName == buttonName && buttonName.isNotBlank() } ?: None
        }
    }
    override fun toString(): String {
        return "AuthButton(value=$value, name='$name')"
    }
}
