/*
 * Gson model for an auth credentials JSON object. Every field is nullable and defaults to null, so
 * a key missing from the JSON reads as null. Its scope field is a list of strings.
 */
package app.command

import com.google.gson.annotations.SerializedName

data class Credentials(
  @SerializedName("accessToken")
  val accessToken: String? = null,
  @SerializedName("tokenType")
  val tokenType: String? = null,
  @SerializedName("expiresIn")
  val expiresIn: Int? = null,
  @SerializedName("refreshToken")
  val refreshToken: String? = null,
  @SerializedName("scope")
  val scope: List<String>? = null,
  @SerializedName("userId")
  val userId: String? = null,
  @SerializedName("region")
  val region: String? = null
)
