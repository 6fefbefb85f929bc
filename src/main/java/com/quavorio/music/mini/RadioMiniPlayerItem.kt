/*
 * Holds mini-player state for a radio entry and always reports the RADIO type. It adds a title, a
 * subtitle and a play flag to the values that MiniPlayerState takes. The play flag is fixed at
 * construction and chooses the status drawable once. Equality, hashing and toString each extend
 * the base versions with these three values, so two items differ when any of them differs.
 */
package com.quavorio.music.mini

import app.ids.DrawableRes
import com.quavorio.command.calvolin.gatt.radio.RadioInfo
import com.quavorio.music.MusicSourceUtils

class RadioMiniPlayerItem(
    device: com.quavorio.discover.bean.BaseDevice<*, *, *, *, *, *>,
    volume: Int,
    isMute: Boolean,
    isSubTitleVisible: Boolean,
    dlnaPlayStatus: String?,
    val title: String?,
    val subTitle: String?,
    isPlay: Boolean
) : MiniPlayerState(
    device,
    volume,
    isMute,
    isSubTitleVisible,
    dlnaPlayStatus
) {
    override val playerType: EnumMiniPlayerType
        get() = EnumMiniPlayerType.RADIO
    private val isPlaying: Boolean = isPlay

    /**
     * Worked out once from isPlay: true gives statusPlaying and false gives statusPaused.
     */
    val statusResId = if (isPlay) {
        DrawableRes.statusPlaying
    } else {
        DrawableRes.statusPaused
    }

    // The cover background that the mini player binding reads: nothing gives one, so
    // it stays 0 (no background).
    val backgroundResId: Int = 0

    override fun equals(other: Any?): Boolean {
        if (other !is RadioMiniPlayerItem) {
            return false
        }

        return super.equals(other)
                && title == other.title
                && subTitle == other.subTitle
                && isPlaying == other.isPlaying

    }

    /**
     * Combines the same three values that equals compares, with a null string counting as 0, so
     * equal items hash alike.
     */
    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + (title?.hashCode() ?: 0)
        result = 31 * result + (subTitle?.hashCode() ?: 0)
        result = 31 * result + isPlaying.hashCode()
        return result
    }

    /**
     * 获取收音机类型图标资源
     */
    fun getRadioTypeResId(): Int {
        // Any radio type other than DAB, including one that is not recognised, falls back to the
        // FM icon.
        return when (MusicSourceUtils.radioTypeOf(device)) {
            RadioInfo.Type.FMRadio -> DrawableRes.fmRadioType
            RadioInfo.Type.DABRadio -> DrawableRes.dabRadioType
            else -> DrawableRes.fmRadioType
        }
    }

    override fun toString(): String {
        return (super.toString()
                + " title[$title]"
                + " subTitle[$subTitle]"
                + " isPlay[$isPlaying]")
    }
}
