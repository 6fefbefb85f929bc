/*
 * Gson-mapped volume setting whose status and level both start null, so either may stay absent
 * after parsing.
 */
package com.quavorio.command.one.bean

import com.google.gson.annotations.SerializedName

data class SmartBtnConfigVolume(

	@field:SerializedName("volume_status")
	var volumeStatus: String? = null,

	@field:SerializedName("volume_level")
	var volumeLevel: Int? = null
) {

	fun enabled(): Boolean {
		// A null status gives false, as does anything but "enabled".
		return "enabled".equals(volumeStatus, ignoreCase = true)
	}

	override fun equals(other: Any?) = when (other) {
		is SmartBtnConfigVolume -> {
			volumeStatus == other.volumeStatus &&
			volumeLevel == other.volumeLevel
		}
		else -> false
	}

	override fun hashCode(): Int {
		// Null hashes to 0, so an empty instance hashes to 0.
		var result = volumeStatus.hashCode()
		result = result * 31 + volumeLevel.hashCode()
		return result
	}

	override fun toString() = "volumeStatus[${volumeStatus}] volumeLevel[${volumeLevel}]"

}
