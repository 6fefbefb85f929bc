package app.command

import callbacks.WsPayload

/**
 * 设置校准参数的请求类
 * 继承自WsPayload，用于设置校准参数
 * 
 * @param params 校准参数
 */
class SetCalibrationRequest(
    params: CalibrationParams
) : WsPayload<CalibrationParams>(command = "setCalibration", params = params)
