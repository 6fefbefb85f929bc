/*
 * Payload passing "sendAppController" to WsPayload with the given SendAppControllerParams.
 */
package app.command

import callbacks.WsPayload

class SendAppControllerCommand(params: SendAppControllerParams) :
    WsPayload<SendAppControllerParams>("sendAppController", params = params)
