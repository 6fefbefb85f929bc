/*
 * Holds one snapshot of what the mini player shows for a device in player mode. All values come in
 * through the constructor, and the derived ones are worked out once, at construction. These are
 * the cover URL, the visibility and activity flags, and the input and status icons. Getters then
 * hand them to the view. Equality and hashing start from the base state and add the track fields,
 * so two snapshots built from the same values compare equal.
 */
package com.quavorio.music.mini

import app.ids.DrawableRes
import app.ids.ResourceIds3
import com.quavorio.discover.bean.BaseDevice
import com.quavorio.moment.EnumMoment
import com.quavorio.music.EnumInputSource
import com.quavorio.music.EnumInputSource.Companion.getIconRes
import com.quavorio.music.EnumInputSource.Companion.isStreamingSource
import com.quavorio.music.MusicSourceUtils
import com.quavorio.music.service.EnumMusicServiceSource

class MiniPlayerState2(
    device: BaseDevice<*, *, *, *, *, *>,
    volume: Int,
    isMute: Boolean,
    isSubTitleVisible: Boolean,
    dlnaPlayStatus: String?,
    private val inputSource: EnumInputSource?,
    internal val musicServiceSource: EnumMusicServiceSource?,
    internal val albumCoverUrl: String?,
    private val title: String?,
    internal val subTitle: String?,
    private val progress: Int?,
    private val isPlay: Boolean,
    private val isMomentMixWithMusic: Boolean,
    private val moment: EnumMoment?,
    private val isMoodSoundPlaying: Boolean = false,
    isMeetMultiRoomCase: Boolean = false
) : MiniPlayerState(
    device,
    volume,
    isMute,
    isSubTitleVisible,
    dlnaPlayStatus,
    isMeetMultiRoomCase = isMeetMultiRoomCase
) {
    private val miniPlayerType = EnumMiniPlayerType.PLAYER
    /**
     * getIconRes is called on a nullable receiver, so it still runs when no input source is known.
     */
    private val inputSourceType = inputSource.getIconRes()
    /**
     * albumCoverUrl keeps the raw value. coverUrl is null when that value is null, and otherwise
     * is whatever MusicSourceUtils.nonBlankOrNull returns for it.
     */
    internal val coverUrl: String? = albumCoverUrl?.let { MusicSourceUtils.nonBlankOrNull(it) }
    /**
     * Needs a streaming source and a URL with at least one non-whitespace character; a streaming
     * source with "  " as its URL gives false.
     */
    private val isAlbumCoverVisible =
        inputSource.isStreamingSource() && albumCoverUrl != null && albumCoverUrl.isNotBlank()
    /**
     * Mood sound wins over play state: isMoodSoundPlaying true with isPlay false still picks the
     * mood icon, and pause is chosen only when neither is true.
     */
    private val statusIconRes = when {
        isMoodSoundPlaying -> DrawableRes.statusIconMood
        isPlay -> DrawableRes.statusIconPlay
        else -> DrawableRes.statusIconPause
    }

    // Active only when the title is not the placeholder text, DLNA is not playing and the source is a listed one
    private val isInputActive = !MusicSourceUtils.appContext.getString(ResourceIds3.placeholderTitle)
        .equals(title, ignoreCase = true) && isDlnaPlaying.not() && when (inputSource) {
        // Any source not listed here, including a null inputSource, leaves the input inactive.
        EnumInputSource.SPOTIFY,
        EnumInputSource.WIFI, EnumInputSource.BT, EnumInputSource.MOOD,
        EnumInputSource.USB, EnumInputSource.BRAVONIX_SINK, EnumInputSource.UAC -> true
        else -> false
    }

    override val playerType: EnumMiniPlayerType
        get() = miniPlayerType

    /**
     * The base state must be equal before any field here is checked. Derived fields such as
     * coverUrl and statusIconRes are not compared.
     */
    override fun equals(other: Any?): Boolean {
        if (other !is MiniPlayerState2) return false
        return if (super.equals(other)) {
            inputSource == other.inputSource && musicServiceSource == other.musicServiceSource && albumCoverUrl == other.albumCoverUrl
                    && title == other.title && subTitle == other.subTitle && progress == other.progress && isPlay == other.isPlay
                    && isMomentMixWithMusic == other.isMomentMixWithMusic && moment == other.moment &&
                    isMoodSoundPlaying == other.isMoodSoundPlaying &&
                    isMultiRoomSpeaker == other.isMultiRoomSpeaker
        } else {
            false
        }
    }

    /**
     * Starts from the base hash and folds in each field with the multiplier 31; a null field adds
     * 0.
     */
    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + (inputSource?.hashCode() ?: 0)
        result = 31 * result + (musicServiceSource?.hashCode() ?: 0)
        result = 31 * result + (albumCoverUrl?.hashCode() ?: 0)
        result = 31 * result + (title?.hashCode() ?: 0)
        result = 31 * result + (subTitle?.hashCode() ?: 0)
        result = 31 * result + (progress?.hashCode() ?: 0)
        result = 31 * result + isPlay.hashCode()
        result = 31 * result + isMomentMixWithMusic.hashCode()
        result = 31 * result + (moment?.hashCode() ?: 0)
        result = 31 * result + isMoodSoundPlaying.hashCode()
        return result
    }

    fun getCoverUrl() = coverUrl

    fun getAlbumCoverUrl() = albumCoverUrl

    fun getInputSourceType() = inputSourceType

    /**
     * Gives an icon only while the moment mixes with music; it is null when mixing is off or no
     * moment is set.
     */
    fun getMomentIconRes() = if (isMomentMixWithMusic) moment?.miniPlayerIcRes else null

    fun getMusicServiceSource() = musicServiceSource

    fun getStatusIconRes() = statusIconRes

    fun getProgress() = progress

    fun getSubTitle() = subTitle

    fun getTitle() = title

    // The cover background that the mini player binding reads: nothing gives one, so
    // it stays 0 (no background).
    val backgroundResId: Int = 0

    /**
     * Adds the derived isAlbumCoverVisible after the raw fields to help explain why a cover is
     * shown or hidden.
     */
    override fun toString(): String {
        return super.toString() + " inputSource[$inputSource] musicServiceSource[$musicServiceSource] albumCoverUrl[$albumCoverUrl]" +
                " title[$title] subTitle[$subTitle] progress[$progress] isPlay[$isPlay] isMomentMixWithMusic[$isMomentMixWithMusic]" +
                " moment[$moment] isMoodSoundPlaying[$isMoodSoundPlaying] isAlbumCoverVisible[$isAlbumCoverVisible]"
    }

    fun isAlbumCoverVisible() = isAlbumCoverVisible

    fun isInputActive() = isInputActive

    fun isMomentMixWithMusic() = isMomentMixWithMusic
}
