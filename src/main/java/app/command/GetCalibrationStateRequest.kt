package app.command

import callbacks.WsPayload

/**
 * 获取校准状态的请求类
 * 继承自WsPayload，用于获取当前的校准状态
 */
class GetCalibrationStateRequest : WsPayload<Unit>("getCalibrationState")
