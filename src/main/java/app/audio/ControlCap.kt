/*
 * Holds which playback controls a media source reports as supported, parsed by Gson from
 * snake_case JSON keys. A key missing from the JSON leaves its flag null, so null means "not
 * reported" rather than false. The private flags are still filled and still count in equals and
 * toString, but other code cannot read them.
 */
package app.audio

import com.google.gson.annotations.SerializedName

data class ControlCap(
    @SerializedName("media_source")
    val mediaSource: String? = null,

    @SerializedName("provider_app")
    val providerApp: String? = null,

    @SerializedName("shuffle")
    private val shuffle: Boolean? = null,

    @SerializedName("dislike_feedback")
    private val dislikeFeedback: Boolean? = null,

    @SerializedName("seek_relative_forward")
    private val seekRelativeForward: Boolean? = null,

    @SerializedName("play_pause")
    val playPause: Boolean? = null,

    @SerializedName("like")
    private val like: Boolean? = null,

    @SerializedName("like_feedback")
    private val likeFeedback: Boolean? = null,

    @SerializedName("next_track")
    val nextTrack: Boolean? = null,

    @SerializedName("loop")
    private val loop: Boolean? = null,

    @SerializedName("previous_track")
    val previousTrack: Boolean? = null,

    @SerializedName("dislike")
    private val dislike: Boolean? = null,

    @SerializedName("seek")
    val seek: Boolean? = null,

    @SerializedName("seek_relative_backward")
    private val seekRelativeBackward: Boolean? = null
) {
    // The player page reads loop and shuffle under these names.
    fun repeatSupported(): Boolean? = loop
    /**
     * Both accessors return the nullable flag unchanged, so a caller that wants a plain yes or no
     * must compare with true.
     */
    fun modeSupported(): Boolean? = shuffle
}
