/*
 * Payload passing "setPowerState" to WsPayload with the given SetPowerStateParams.
 */
package app.command

import callbacks.WsPayload

class SetPowerStateCommand(params: SetPowerStateParams) :
    WsPayload<SetPowerStateParams>("setPowerState", params = params)
