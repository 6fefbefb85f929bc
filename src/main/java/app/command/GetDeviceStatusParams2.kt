/*
 * Holds the nullable status id, serialized under the key status_id.
 */
package app.command

import com.google.gson.annotations.SerializedName

data class GetDeviceStatusParams2(
    // 状态id
    @SerializedName("status_id") val statusId: Int?,
) {
    /**
     * The text omits the trailing 2 of the class name.
     */
    override fun toString(): String = "GetDeviceStatusParams(statusId=$statusId)"
}
