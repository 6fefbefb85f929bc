/*
 * Gson-mapped timer setting with a status string and a sleep value, defaulting to "disabled" and
 * 0.
 */
package com.quavorio.command.one.bean

import com.google.gson.annotations.SerializedName

data class SmartBtnConfigTimer(

	@field:SerializedName("timer_status")
	var timerStatus: String = "disabled",

	@field:SerializedName("sleep_timer")
	var sleepTimer: Int = 0
) {

	fun enabled(): Boolean {
		// Compares without case, so "Enabled" counts too; any other status, such as the default,
		// gives false.
		return "enabled".equals(timerStatus, ignoreCase = true)
	}

	override fun equals(other: Any?) = when (other) {
		is SmartBtnConfigTimer -> {
			timerStatus == other.timerStatus &&
					sleepTimer == other.sleepTimer
		}
		else -> false
	}

	override fun hashCode(): Int {
		var result = timerStatus.hashCode()
		result = result * 31 + sleepTimer.hashCode()
		return result
	}

	override fun toString() = "timerStatus[${timerStatus}] sleepTimer[${sleepTimer}]"

}
