/*
 * Payload passing "setUniLightConfig" to WsPayload, with UniLightConfigParams from app.audio as
 * its params.
 */
package app.command

import app.audio.UniLightConfigParams
import callbacks.WsPayload

class SetUniLightConfigCommand(params: UniLightConfigParams) :
    WsPayload<UniLightConfigParams>("setUniLightConfig", params = params)
