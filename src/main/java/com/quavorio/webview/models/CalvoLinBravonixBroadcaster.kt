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
        id = broadcastAddress,
        role = role,
        name = broadcastName,
        needAuth = needAuth,
        subGroups = subGroups?.map {
            // Null subGroups gives null subGroups, not an empty list. Subgroup names pass
            // through unchanged.
            JSBravonixBroadcasterSubGroup(
                id = it.index,
                name = it.name,
                isActive = if (isTheConnectedBroadcaster) it.active else false,
                isSupported = it.support,
                audioQuality = it.quality,
            )
        },
    )
}
