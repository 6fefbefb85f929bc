/*
 * setLightWandEffect payload that carries the chosen pattern as SetLightWandEffectParams.
 */
package app.command

import callbacks.WsPayload

class SetLightWandEffectCommand(params: SetLightWandEffectParams) : WsPayload<SetLightWandEffectParams>(command = "setLightWandEffect", params = params)
