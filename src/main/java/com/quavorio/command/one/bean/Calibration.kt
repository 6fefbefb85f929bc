/*
 * Gson-mapped calibration progress: a state string mapped to EnumCalibrationState, a step number,
 * and feedback parsed into error codes.
 */
package com.quavorio.command.one.bean

import com.google.gson.annotations.SerializedName

data class Calibration(
    @SerializedName("state") val state: String? = null,
    @SerializedName("feedback") val feedback: String? = null,
    @SerializedName("step") val step: Int? = null
) {
    fun toEnum() = EnumCalibrationState.fromValue(state)

    // feedback is a comma separated list of error codes; unparsable entries are skipped
    fun getErrorCodes(): List<Int>? {
        return feedback?.split(',')?.mapNotNull { it.trim().toIntOrNull(10) }
    }

    override fun toString(): String {
        val sb = StringBuilder()
        sb.append("state[").append(state).append("] ")
            .append("feedback[").append(feedback).append("] ")
            .append("step[").append(step).append("] ")
        return sb.toString()
    }

}
