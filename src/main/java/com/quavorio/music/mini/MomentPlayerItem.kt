/*
 * Holds mini player state for a moment. On top of the base state it carries the moment, the cover
 * URL, a music id and a subtitle, and it takes the icon and name resources from the moment. It
 * extends equals and hashCode with these four fields, so the adapter's content check sees when any
 * of them changes.
 */
package com.quavorio.music.mini

import com.quavorio.discover.bean.CombinedDevice
import com.quavorio.moment.EnumMoment

/**
 * 描述:迷你播放器 item Moment类型
 */
class MomentPlayerItem(
    device: CombinedDevice,
    volume: Int,
    isMute: Boolean,
    isSubTitleVisible: Boolean,
    dlnaPlayStatus: String?,
    val moment: EnumMoment?,
    val albumCoverUrl: String?,
    private val musicId: String?,
    val subTitle: String?,
    isMeetMultiRoomCase: Boolean,
) : MiniPlayerState(
    device,
    volume,
    isMute,
    isSubTitleVisible,
    dlnaPlayStatus,
    isMeetMultiRoomCase = isMeetMultiRoomCase
) {
    override val playerType = EnumMiniPlayerType.MOMENT
    /**
     * A null moment makes both flags false; a non-null moment makes exactly one of them true.
     */
    val isNotPlaylistMoment = null != moment && EnumMoment.MOMENT_PLAYLIST != moment
    val isPlaylistMoment = EnumMoment.MOMENT_PLAYLIST == moment
    /**
     * Both resource ids are null when moment is null.
     */
    val iconResId = moment?.iconSmallImgRes
    val displayNameResId = moment?.displayNameStringRes

    // The cover background that the mini player binding reads: nothing gives one, so
    // it stays 0 (no background).
    val backgroundResId: Int = 0

    override fun equals(other: Any?): Boolean {
        // Requires the same subtype and base equality before the four moment fields are compared.
        return if (other !is MomentPlayerItem) {
            false
        } else {
            if (super.equals(other)) {
                this.moment == other.moment
                        && this.albumCoverUrl == other.albumCoverUrl
                        && this.musicId == other.musicId
                        && this.subTitle == other.subTitle
            } else {
                false
            }
        }
    }

    override fun hashCode(): Int {
        // Starts from the base hash and mixes in the same fields that equals compares, each null
        // field adding 0, so equal items hash equally.
        var result = super.hashCode()
        result = 31 * result + (moment?.hashCode() ?: 0)
        result = 31 * result + (albumCoverUrl?.hashCode() ?: 0)
        result = 31 * result + (musicId?.hashCode() ?: 0)
        result = 31 * result + (subTitle?.hashCode() ?: 0)

        return result
    }

    override fun toString(): String {
        // musicId is printed under the label title, and moment under inputSource.
        return "${super.toString()} inputSource[$moment] albumCoverUrl[$albumCoverUrl] title[$musicId] subTitle[$subTitle]"
    }
}
