/*
 * Puts the Int angle into Params, wraps that in a SetFlexRotationCommand, and a ControlMessage
 * carries the result.
 */
package app.command

import callbacks.ControlMessage

class SetFlexRotationRequest(angle: Int) :
    ControlMessage<SetFlexRotationRequest.Params>(SetFlexRotationCommand(SetFlexRotationRequest.Params(angle))) {
    data class Params(
        private val angle: Int
    )
}
