package app.command

import callbacks.ControlMessage
import callbacks.WsPayload
import com.quavorio.command.one.bean.DJPad

/**
 * Sets the DJ pad.
 */
class SetDJPadCall(djPad: DJPad) : ControlMessage<DJPad>(WsPayload("setDJPad", djPad))
