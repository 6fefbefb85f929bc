package app.command

import callbacks.ControlMessage

/**
 * 设置校准参数的查询类
 * 继承自ControlMessage，用于发送校准参数设置命令
 * 
 * 该查询类封装了SetCalibrationRequest命令
 * 
 * @param params 校准参数
 */
class SetCalibrationQuery(params: CalibrationParams) : ControlMessage<CalibrationParams>(
    SetCalibrationRequest(params = params)
)
