/*
 * Gson params holding an optional source, null by default; toString prints it as
 * GetVAAuthParamsParams.
 */
package app.command

import com.google.gson.annotations.SerializedName

data class GetVaAuthParams(
  @SerializedName("source")
  val source: String? = null
) {
  override fun toString(): String = "GetVAAuthParamsParams(source=$source)"
}
