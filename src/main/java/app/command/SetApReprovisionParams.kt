/*
 * Gson params for reprovisioning with four required strings. The Kotlin property tokenId is
 * serialized under the JSON key tokenid, and toString prints all four values using that tokenid
 * label.
 */
package app.command

import com.google.gson.annotations.SerializedName

data class SetApReprovisionParams(
  @SerializedName("uuid")
  val uuid: String,
  @SerializedName("token")
  val token: String,
  @SerializedName("tokenid")
  val tokenId: String,
  @SerializedName("checksum")
  val checksum: String
) {
  override fun toString(): String =
    "SetAPReprovisionParams(uuid=$uuid, token=$token, tokenid=$tokenId, checksum=$checksum)"
}
