package com.quavorio.multiroom

import android.graphics.drawable.Drawable
import app.ids.DrawableRes
import com.quavorio.connect.getMultiroomRole
import com.quavorio.connect.multiroomPrimaryDevice
import com.quavorio.connect.multiroomStatus
import com.quavorio.connect.isInSameMultiroomGroup
import com.quavorio.connect.isMultiroomConnected
import com.quavorio.connect.isMultiroomConnecting
import com.quavorio.getDeviceIdText
import com.quavorio.getDeviceKey
import com.quavorio.discover.bean.CombinedDevice
import com.galsaza.app.ZentaliaApplication
import androidx.core.content.ContextCompat

/**
 * Data model for multiroom list rendering.
 */
class MultiroomModel(
    private val entryPoint: CombinedDevice,
    val device: CombinedDevice,
    val dataType: DataType,
    val isEntryPoint: Boolean,
    private var groupStatus: GroupStatus = GroupStatus.STATUS_BEFORE_GROUP
) {
    /** Display the group name or fallback to device name. */
    val groupName: String = device.multiroomPrimaryDevice?.deviceName
        ?.takeIf { it.isNotEmpty() }
        ?: device.getDeviceIdText()

    /** Whether the device is connecting and in the same multiroom group as entryPoint. */
    val isGroupMember: Boolean = device.isMultiroomConnecting()
            && device.isInSameMultiroomGroup(entryPoint)

    /** Whether this device is grouped with the entry point. */
    val isGrouped: Boolean = device.isMultiroomConnected()
            && device.isInSameMultiroomGroup(entryPoint)

    /** Primary device name for display. */
    val deviceName: String = device.getDeviceKey()

    /** Group icon resource depending on status. */
    private val iconRes: Int
        get() = when {
            // Order matters. The entry point wins over grouped, and grouped wins over member, so a
            // connecting device gets the member icon only when it is neither.
            isEntryPoint -> DrawableRes.ic_multiroom_entry_point          // Entry point
            isGrouped -> DrawableRes.ic_multiroom_grouped                 // Grouped
            // This branch is the only way iconRes equals the member icon, so isGroupSlave is true
            // only for non-entry, not-connected, connecting members.
            isGroupMember -> DrawableRes.ic_multiroom_group_member        // Group member
            else -> DrawableRes.ic_multiroom_not_grouped                  // Not grouped
        }

    /** Loaded group status icon. */
    val icon: Drawable?
        get() = ContextCompat.getDrawable(
            ZentaliaApplication.instance,
            iconRes
        )

    /** True when the device is a group slave member. */
    val isGroupSlave: Boolean
        get() = isGroupMember && iconRes == DrawableRes.ic_multiroom_group_member

    /**
     * groupName, isGroupMember, isGrouped and deviceName are fixed at construction and are not
     * compared here. A new model is needed to reflect later device changes.
     */
    override fun equals(other: Any?): Boolean {
        // Identity check
        if (this === other) return true
        // Type check
        if (other !is MultiroomModel) return false
        // Compare entry point device
        if (entryPoint != other.entryPoint) return false
        // Compare device
        if (device != other.device) return false
        // Compare data type
        if (dataType != other.dataType) return false
        // Compare entry point flag
        if (isEntryPoint != other.isEntryPoint) return false
        // Compare group status
        if (groupStatus != other.groupStatus) return false
        // All fields equal
        return true
    }

    /** Hash based on entry point, device, data type, entry point flag, and status. */
    override fun hashCode(): Int {
        // Uses the same fields as equals, combined with the usual 31 multiplier. Both must change
        // together.
        var result = entryPoint.hashCode()
        result = 31 * result + device.hashCode()
        result = 31 * result + dataType.hashCode()
        result = 31 * result + isEntryPoint.hashCode()
        result = 31 * result + groupStatus.hashCode()
        return result
    }

    override fun toString(): String {
        // Reads live device status, so log output reflects the device at print time, not at model
        // creation.
        return "MultiroomModel(" +
                "UUID=${device.uuid}" +
                ", RoomStaus=${device.multiroomStatus}" +
                ", RoomRole=${device.getMultiroomRole()}" +
                ", multiroomInfoRspExt=${device.getMultiroomInfoEvent()}" +
                ")"
    }
}
