/*
 * Audio sync reply, with the error code and the value both kept as strings.
 */
package com.quavorio.command.one.bean

import com.google.gson.annotations.SerializedName

data class AudioSyncResp(
    @SerializedName("error_code")
    val error_code: String?,
    @SerializedName("audio_sync")
    val audio_sync: String?
) {
    /**
     * Null when audio_sync is absent or not numeric; "12" gives 12.
     */
    fun intValue(): Int? = audio_sync?.toIntOrNull()

    // error code "0" means success
    fun success(): Boolean = error_code == "0"

}
