/*
 * Serializable Gson bean carrying one nullable support string from the JSON "support" field.
 */
package com.quavorio.command.one.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class SmartSoundMode(
	@field:SerializedName("support")
	val support: String? = null,
) : Serializable {
	override fun equals(other: Any?) = when (other) {
		is SmartSoundMode -> support == other.support
		else -> false
	}

	override fun hashCode(): Int {
		return support?.hashCode() ?: 0
	}

	val isSupport: Boolean
		get() = "true".equals(support, ignoreCase = true)

	override fun toString(): String {
		return "SmartSoundMode(support=$support)"
	}

}
