package app.command

import callbacks.ControlMessage

/**
 * 获取校准状态查询类
 * 继承自ControlMessage，用于查询校准状态
 * 
 * 该查询类封装了GetCalibrationStateRequest命令，用于获取当前的校准状态
 */
class GetCalibrationStateQuery : ControlMessage<Unit>(GetCalibrationStateRequest())
