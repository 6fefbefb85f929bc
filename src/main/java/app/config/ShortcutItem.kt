/*
 * Gson maps a shortcut entry from JSON; the link key lands in targetLink, and type, being private,
 * is unreadable outside this class.
 */
package app.config

import com.google.gson.annotations.SerializedName
import com.ralteto.one.configuration.model.ShortcutType

data class ShortcutItem(
    @SerializedName("id") var id: String? = null,
    @SerializedName("type") private var type: ShortcutType? = null,
    @SerializedName("is_default") var isDefault: Boolean? = null,
    @SerializedName("link") var targetLink: String? = null
)
