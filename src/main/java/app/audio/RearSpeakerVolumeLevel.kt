/*
 * Gson-mapped rear speaker volume that can be wrapped into a RearSpeakerVolumeResponse.
 */
package app.audio

import com.google.gson.annotations.SerializedName
import com.quavorio.command.one.bean.RearSpeakerVolumeResponse

data class RearSpeakerVolumeLevel (
    @SerializedName("volume")
    val volume: String? = null,
) {
    /**
     * Passes errorCode, the stored volume and status in that order; errorCode defaults to "0" and
     * status to null.
     */
    fun toResponse(errorCode: String = "0", status: String? = null): RearSpeakerVolumeResponse {
        return RearSpeakerVolumeResponse(errorCode, this.volume, status)
    }
}
