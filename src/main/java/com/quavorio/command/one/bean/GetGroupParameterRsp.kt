/*
 * Serializable Gson response with group members, battery states and features. copyWith merges a
 * newer partial response, and getRemoteControllerStyle reads the style from the members.
 */
package com.quavorio.command.one.bean

import com.google.gson.annotations.SerializedName
import com.quavorio.log.DebugLog2
import com.ralteto.one.configuration.model.RemoteControllerStyle

import java.io.Serializable

data class GetGroupParameterRsp(
    @SerializedName("error_code")
    var errorCode: Int? = null,
    @SerializedName("members")
    var members: List<ParameterMember>? = null,
    @SerializedName("battery")
    var battery: List<BatteryStatusResponse>? = null,
    @SerializedName("group_feature")
    var groupFeature: GroupFeature? = null,
    @SerializedName("encrypted")
    var encrypted: Boolean? = null
) : Serializable {

    /**
     * False when groupFeature or its feature list is null, not only when the name is absent.
     */
    fun isSupportFeature(feature: String): Boolean{
        return groupFeature?.features?.contains(feature) ?: false
    }

    companion object {
        private const val serialVersionUID: Long = 7094258044050891610L
    }

    // groupFeature and encrypted are not carried over and stay null
    fun copyWith(newObj: GetGroupParameterRsp): GetGroupParameterRsp {
        // Each non-null field of newObj wins; for example, a newObj with only battery set keeps
        // the old members and errorCode.
        return GetGroupParameterRsp(
            errorCode = newObj.errorCode ?: errorCode,
            members = newObj.members ?: members,
            battery = newObj.battery ?: battery
        )
    }

    /**
     * The first member with a remote controller supplies the style index, and the result is logged
     * even when it is null.
     */
    fun getRemoteControllerStyle(): RemoteControllerStyle? {
        return members?.find {
            it.remoteControllerInMember != null
        }?.remoteControllerInMember?.style?.let {
            RemoteControllerStyle.getByIndex(it)
        }.also {
            DebugLog2.debug("GetGroupParameterRsp") { "getRemoteControllerStyle() >>> $it" }
        }
    }

}
