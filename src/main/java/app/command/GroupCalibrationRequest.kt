/*
 * Builds a groupCalibration control message: the anchor and step arguments become Params, which
 * GroupCalibrationCommand then wraps.
 */
package app.command

import callbacks.ControlMessage

class GroupCalibrationRequest(
    anchor: String,
    step: Int,
) : ControlMessage<GroupCalibrationRequest.Params>(
        GroupCalibrationCommand(
            GroupCalibrationRequest.Params(
                anchor,
                step,
            ),
        ),
    ) {
    /**
     * Has no SerializedName, so Gson derives the JSON keys from the field names.
     */
    data class Params(
        private val anchor: String,
        private val step: Int,
    )
}
