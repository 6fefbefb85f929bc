/*
 * Payload passing "setTrebleLevel" to WsPayload with the given SetTrebleLevelParams.
 */
package app.command

import callbacks.WsPayload

class SetTrebleLevelCommand(params: SetTrebleLevelParams) :
    WsPayload<SetTrebleLevelParams>("setTrebleLevel", params = params)
