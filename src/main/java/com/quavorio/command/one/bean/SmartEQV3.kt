/*
 * Serializable Gson bean with nullable enable and status values, plus a way to fill gaps from
 * another instance.
 */
package com.quavorio.command.one.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class SmartEQV3(
	@field:SerializedName("enable")
	var enable: Boolean? = null,
	@field:SerializedName("status")
	var status: Int? = null
) : Serializable {
	override fun equals(other: Any?) = when (other) {
		is SmartEQV3 -> {
			enable == other.enable &&
			status == other.status
		}
		else -> false
	}

	override fun hashCode(): Int {
		var result = enable.hashCode()
		result = 31 * result + status.hashCode()
		return result
	}

	override fun toString(): String {
		return "SmartEQV3(enable=$enable, status=$status)"
	}

	/** 对为null的字段进行回退, 返回新的对象
	 *  @param fallback 备选值
	 */
	fun withFallback(fallback: SmartEQV3?) : SmartEQV3 {
		// Leaves this object unchanged; e.g. enable=null,status=2 with fallback
		// enable=true,status=5 gives enable=true,status=2, and a null fallback leaves the nulls in
		// place.
		return this.copy(
			enable = enable ?: fallback?.enable,
			status = status ?: fallback?.status
		)
	}

}
