/*
 * Payload passing "setFlexRotation" to WsPayload, with SetFlexRotationRequest.Params as its
 * params.
 */
package app.command

import callbacks.WsPayload

class SetFlexRotationCommand(params: SetFlexRotationRequest.Params) :
    WsPayload<SetFlexRotationRequest.Params>("setFlexRotation", params = params)
