/*
 * Carries the battery-saving status as raw text and converts it to EnumBatterySavingStatus again
 * on each read of batterySavingStatus.
 */
package app.protocol

import com.google.gson.annotations.SerializedName
import com.quavorio.command.one.bean.EnumBatterySavingStatus

data class BatterySavingParams(
    @SerializedName("status")
    val status: String? = null,
) {
    val batterySavingStatus: EnumBatterySavingStatus?
        get() = EnumBatterySavingStatus.fromValue(status)

    override fun toString(): String = "Params(status=$status)"
}
