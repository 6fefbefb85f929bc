/*
 * Mutable row data for the device selection list.
 */
package com.quavorio.multichannel

import com.quavorio.discover.bean.CombinedDevice

class SelectDeviceUiModel {
	var type: DataType? = null
	var title: String? = null
	var order: Int? = null
	var checked = false
	var selected = false
	var subtitle: String? = null
	var summary: String? = null
	var device: CombinedDevice? = null

	/**
	 * If either device is null, any two instances compare equal; otherwise equality follows the
	 * devices.
	 */
	override fun equals(other: Any?): Boolean {
		if (this === other) return true
		if (javaClass != other?.javaClass) return false
		other as SelectDeviceUiModel
		if (device != null && other.device != null) {
			return this.device == other.device
		}
		return true
	}
}
