/*
 * Holds one snapshot of the mini player's values for a single device, with each subclass supplying
 * its own playerType. Most derived values are read from the device and the stored flags each time
 * they are accessed. isMultiRoomSpeaker is the exception and is fixed when the object is built.
 * Equality and hashing compare the device, volume, mute flag, subtitle flag, play status and
 * speaker name.
 */
package com.quavorio.music.mini

import com.quavorio.connect.isMultiroomFeatureAvailable
import com.quavorio.connect.isMultiroomPrimary
import com.quavorio.connect.isMultiroomSecondary
import com.quavorio.discover.bean.BaseDevice
import com.quavorio.discover.bean.CombinedDevice
import com.quavorio.music.MusicSourceUtils
import com.quavorio.resolveDeviceName
import com.galsaza.model.DeviceItem
import volume.VolumeConstants

abstract class MiniPlayerState(
    val device: BaseDevice<*, *, *, *, *, *>,
    val volume: Int,
    private val isMute: Boolean,
    val isSubTitleVisible: Boolean,
    private val dlnaPlayStatus: String?,
    val speakerName: String? = device.resolveDeviceName(),
    private val isMeetMultiRoomCase: Boolean = false,
) {
    abstract val playerType: EnumMiniPlayerType

    val maxVolume: Int = VolumeConstants.MAX_VOLUME
    /**
     * Computed once at construction. It is true only for a CombinedDevice whose
     * isMeetMultiRoomCase flag is set and whose multiroom feature is available.
     */
    val isMultiRoomSpeaker: Boolean =
        device is CombinedDevice && isMeetMultiRoomCase && device.isMultiroomFeatureAvailable()
    val deviceItem: DeviceItem?
        get() = (device as? CombinedDevice)?.wiFiDevice?.deviceItem
    /**
     * Muting reports 0 while volume keeps the last level. For example, volume 40 with isMute true
     * gives 0 here, and 40 again once unmuted.
     */
    val effectiveVolume: Int
        get() = if (isMute) 0 else volume
    /**
     * Passes the raw status string, including null, to MusicSourceUtils.isTransitioning and
     * returns its answer.
     */
    val isDlnaPlaying: Boolean
        get() = MusicSourceUtils.isTransitioning(dlnaPlayStatus)
    /**
     * Any device that is not a CombinedDevice is adjustable. A CombinedDevice is adjustable only
     * while it is neither a multiroom primary nor a multiroom secondary.
     */
    val isVolumeAdjustable: Boolean
        get() = device !is CombinedDevice || (!device.isMultiroomPrimary() && !device.isMultiroomSecondary())

    override fun equals(other: Any?): Boolean {
        if (other !is MiniPlayerState) {
            return false
        }
        return device == other.device &&
                volume == other.volume &&
                isMute == other.isMute &&
                isSubTitleVisible == other.isSubTitleVisible &&
                dlnaPlayStatus == other.dlnaPlayStatus &&
                speakerName == other.speakerName
    }

    /**
     * Uses the same six values as equals, so equal states always hash alike. It follows the
     * 31-multiplier pattern, and each null string contributes 0.
     */
    override fun hashCode(): Int {
        var hashCode = device.hashCode()
        hashCode = 31 * hashCode + volume.hashCode()
        hashCode = 31 * hashCode + isMute.hashCode()
        hashCode = 31 * hashCode + isSubTitleVisible.hashCode()
        hashCode = 31 * hashCode + (dlnaPlayStatus?.hashCode() ?: 0)
        hashCode = 31 * hashCode + (speakerName?.hashCode() ?: 0)
        return hashCode
    }

    /**
     * Prints only the device's uuid instead of the whole device object.
     */
    override fun toString(): String {
        return "device[${device.uuid}] volume[$volume] isMute[$isMute] isSubTitleVisible[$isSubTitleVisible] dlnaPlayStatus[$dlnaPlayStatus] speakerName[$speakerName]"
    }
}
