/*
 * Two extension functions on V2DeviceProxy pass assistant parameter objects and a protocol number
 * on to the proxy's matching member send methods.
 */
package com.quavorio.discover.bean

import bravonix.assistant.BroadcasterSetParams
import bravonix.assistant.SourceRequestParams

fun V2DeviceProxy.sendSourceRequestParams(protocol: Int, params: SourceRequestParams) {
    this.sendPortableParams(protocol, params)
}

fun V2DeviceProxy.sendBroadcasterSetParams(protocol: Int, params: BroadcasterSetParams) {
    this.sendPortableSettings(protocol, params)
}
