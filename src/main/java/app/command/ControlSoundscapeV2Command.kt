/*
 * Defines the controlSoundscapeV2 payload, which carries a ControlSoundscapeV2 bean unchanged as
 * params.
 */
package app.command

import callbacks.WsPayload
import com.quavorio.command.one.bean.ControlSoundscapeV2

class ControlSoundscapeV2Command(params: ControlSoundscapeV2) : WsPayload<ControlSoundscapeV2>("controlSoundscapeV2", params = params)
