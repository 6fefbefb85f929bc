/*
 * setAtmosConfig payload that carries the caller's AtmosConfig unchanged as params.
 */
package app.command

import app.audio.AtmosConfig
import callbacks.WsPayload

class SetAtmosConfigCommand(params: AtmosConfig) : WsPayload<AtmosConfig>(command = "setAtmosConfig", params = params)
