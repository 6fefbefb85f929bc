/*
 * Payload passing "setFlexParameter" to WsPayload, with SetFlexParameterRequest.Params as its
 * params.
 */
package app.command

import callbacks.WsPayload

class SetFlexParameterCommand(params: SetFlexParameterRequest.Params) :
    WsPayload<SetFlexParameterRequest.Params>("setFlexParameter", params = params)
