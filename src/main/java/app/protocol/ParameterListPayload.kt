/*
 * Holds the two lists from one params object, members and battery, with nothing tying their sizes
 * or order together.
 */
package app.protocol

import com.google.gson.annotations.SerializedName
import com.quavorio.command.one.bean.BatteryStatusResponse
import com.quavorio.command.one.bean.ParameterMember

/** Params holding the member list and their battery states. */
data class ParameterListPayload(
    @SerializedName("members")  val members: List<ParameterMember>?  = null,
    @SerializedName("battery")  val battery: List<BatteryStatusResponse>? = null,
) {
    /**
     * The label reads Params, not the class name, so these log lines match the other params types.
     */
    override fun toString() = "Params(members=$members, battery=$battery)"
}
