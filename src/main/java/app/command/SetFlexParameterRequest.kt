/*
 * Puts the given JsonObject into Params as flex_info, wraps that in a SetFlexParameterCommand, and
 * a ControlMessage carries the result.
 */
package app.command

import callbacks.ControlMessage
import com.google.gson.JsonObject

class SetFlexParameterRequest(flexInfo: JsonObject) :
    ControlMessage<SetFlexParameterRequest.Params>(SetFlexParameterCommand(SetFlexParameterRequest.Params(flexInfo))) {
    data class Params(
        private val flex_info: JsonObject
    )
}
