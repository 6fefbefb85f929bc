package com.quavorio.webview.models

import com.quavorio.command.calvolin.gatt.auracastassistant.EnumBravonixAssistantRole
import com.quavorio.webview.JSBravonixBroadcaster
import com.quavorio.webview.JSBravonixBroadcasterSubGroup
import bravonix.BravonixBroadcastDescriptor

/**
 * CalvoLin extension on [BravonixBroadcastDescriptor] for converting source
 * snapshots to [JSBravonixBroadcaster] objects for web dispatch.
 *
 * A subgroup reports isActive only when this snapshot is the Connected broadcaster;
 * otherwise isActive is false.
 */
fun BravonixBroadcastDescriptor.toJsBroadcaster(): JSBravonixBroadcaster {
    // Only the Connected role may report active subgroups; any other role reports every subgroup
    // as inactive.
    val isTheConnectedBroadcaster = role == EnumBravonixAssistantRole.Connected.value
    return JSBravonixBroadcaster(
        macAddress = macAddr,
        role = role,
        name = broadcastName,
        isAuthenticationRequired = isAuthentication,
        isFreeBroadcast = isFreeBroadcast,
        subGroupList = subGroups?.map {
            // Null subGroups gives a null subGroupList, not an empty list. Subgroup names pass
            // through unchanged.
            JSBravonixBroadcasterSubGroup(
                index = it.index,
                name = it.name,
                isActive = if (isTheConnectedBroadcaster) it.isActive else false,
                isSupported = it.isSupported,
                qosQuality = it.qosQuality,
            )
        },
    )
}
