/*
 * Builds command payloads that list named actions, each an item with optional string parameters.
 * The companion factories return ready-made commands that hold a single action.
 */
package com.quavorio.command.one.bean

import com.google.gson.annotations.SerializedName

data class GroupDeviceAction(
    @SerializedName("actions")
    val actions: List<GroupDeviceActionItem> ?= null,
) {
    companion object {
        const val GOOGLE_CAST = "googlecast"
        const val CALIBRATION_LATER = "calibration_later"
        /**
         * Has no params, so param stays null and Gson leaves it out unless it is set to serialize
         * nulls.
         */
        fun makeCalibrationLaterCmd(): GroupDeviceAction {
            return GroupDeviceAction(
                listOf(
                    GroupDeviceActionItem(
                        name = CALIBRATION_LATER
                    )
                )
            )

        }
        /**
         * Maps the status to opt_in text: ON gives "true" and every other status gives "false".
         * The identity check works because enum constants are singletons.
         */
        fun makeGoogleCastCmd(status:EnumC4aPermissionStatus): GroupDeviceAction {
            var optIn:String = "false"
            if(status === EnumC4aPermissionStatus.ON) {
                optIn = "true"
            }
            return GroupDeviceAction(
                listOf(
                    GroupDeviceActionItem(
                        name = GOOGLE_CAST,
                        param = mapOf("opt_in" to optIn)
                    )
                )
            )

        }
    }
}
