package com.quavorio.webview.models

import com.quavorio.command.portable.gatt.auracastassistant.PortableEnumBravonixAssistantRole
import com.quavorio.webview.JSBravonixBroadcaster
import com.quavorio.webview.JSBravonixBroadcasterSubGroup
import bravonix.assistant.AssistantSource

/**
 * Portable extension on [AssistantSource] for converting source snapshots
 * to [JSBravonixBroadcaster] objects for web dispatch.
 *
 *  - A subgroup without a name falls back to the broadcast name.
 *  - A subgroup reports isActive only when this snapshot is the Connected broadcaster.
 */
fun AssistantSource.toJsBroadcaster(): JSBravonixBroadcaster {
    // Compared with the portable Connected role value; any other role reports every subgroup as
    // inactive, whatever the device says.
    val isTheConnectedBroadcaster = role == PortableEnumBravonixAssistantRole.Connected.value
    return JSBravonixBroadcaster(
        id = address,
        role = role,
        name = name,
        needAuth = needAuth,
        subGroups = subGroups?.map {
            // Null subGroups gives null subGroups, not an empty list; an unnamed subgroup
            // takes the broadcast's name.
            JSBravonixBroadcasterSubGroup(
                id = it.index,
                name = it.name ?: name,
                isActive = if (isTheConnectedBroadcaster) it.isActive else false,
                isSupported = it.isSupported,
                audioQuality = it.audioQuality,
            )
        },
    )
}
