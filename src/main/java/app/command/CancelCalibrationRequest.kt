package app.command

import callbacks.WsPayload

/**
 * 取消校准的请求类
 * 继承自WsPayload，用于取消正在进行的校准
 */
class CancelCalibrationRequest : WsPayload<Unit>(command = "cancelCalibration")
