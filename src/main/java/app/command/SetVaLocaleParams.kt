/*
 * Gson params with optional source and locale, both null by default. toString prints both under
 * the name SetVALocaleParams.
 */
package app.command

import com.google.gson.annotations.SerializedName

data class SetVaLocaleParams(
  @SerializedName("source")
  val source: String? = null,
  @SerializedName("locale")
  val locale: String? = null
) {
  override fun toString(): String = "SetVALocaleParams(source=$source, locale=$locale)"
}
