/*
 * Gson decodes a sleep timer reply, reading the remaining time from either remaining_time or
 * remain_time.
 */
package com.quavorio.command.one.bean

import com.google.gson.annotations.SerializedName

data class GetSleepTimerRsp(
    @SerializedName(value = "error_code")
    val errorCode: Int? = null,
    @SerializedName(value = "sleep_timer")
    val sleepTimerSec: Int? = null,
    @SerializedName(value = "remaining_time", alternate = ["remain_time"])
    val remainingTimeSec: Int? = null,
) {
    /**
     * Success needs error_code to be present and equal to zero.
     */
    fun success(): Boolean = errorCode != null && errorCode == 0
    /**
     * Prints all three fields on one line as name[value], with nulls shown as null.
     */
    override fun toString(): String = "errorCode[$errorCode] sleepTimerSec[$sleepTimerSec] remainingTimeSec[$remainingTimeSec]"
}
