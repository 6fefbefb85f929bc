/*
 * Holds the locale string from a params block, which is null when the key is absent.
 */
package app.protocol

import com.google.gson.annotations.SerializedName

/**
 * Locale params
 */
data class LocaleParams(
    @SerializedName("locale")
    val locale: String? = null
) {
    override fun toString(): String = "Params(locale=$locale)"
}
