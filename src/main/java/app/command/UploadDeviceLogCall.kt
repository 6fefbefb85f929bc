package app.command

import callbacks.ControlMessage
import callbacks.WsPayload

/**
 * Asks the device to upload its log.
 */
class UploadDeviceLogCall : ControlMessage<Unit>(WsPayload("uploadDeviceLog"))
