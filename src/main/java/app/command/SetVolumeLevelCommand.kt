/*
 * setVolumeLevel payload that carries SetVolumeParams; volume and mute travel as strings.
 */
package app.command

import callbacks.WsPayload

class SetVolumeLevelCommand(params: SetVolumeParams) : WsPayload<SetVolumeParams>(command = "setVolumeLevel", params = params)
