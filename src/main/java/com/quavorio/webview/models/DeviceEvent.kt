/*
 * Events a device screen can emit: a general device change, or a pickup that carries its band,
 * channel and V2 flag.
 */
package com.quavorio.webview.models

import com.quavorio.discover.bean.PartyBandDevice
import com.quavorio.v5protocol.bean.devinfofeat.V5ChannelNumber

sealed class DeviceEvent {
	data object DeviceChange : DeviceEvent()
	data class PickUp(
		val device: PartyBandDevice,
		val chNum: V5ChannelNumber,
		val isV2Pickup: Boolean
	) : DeviceEvent()
}
