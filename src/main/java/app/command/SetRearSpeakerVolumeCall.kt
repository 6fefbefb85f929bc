package app.command

import callbacks.ControlMessage
import callbacks.WsPayload

/**
 * Sets the rear speakers' volume.
 */
class SetRearSpeakerVolumeCall(params: SetRearSpeakerVolumeParams) : ControlMessage<SetRearSpeakerVolumeParams>(WsPayload("setRearSpeakerVolume", params))
