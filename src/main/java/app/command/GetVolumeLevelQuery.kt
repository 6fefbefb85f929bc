package app.command

import callbacks.ControlMessage

/**
 * 获取音量级别的查询类
 * 继承自ControlMessage，用于查询当前音量
 * 
 * 该查询类封装了GetVolumeLevelRequest命令，用于获取当前的音量级别信息
 */
class GetVolumeLevelQuery : ControlMessage<Unit>(GetVolumeLevelRequest()) {
}
