package app.command

import callbacks.ControlMessage

/**
 * 获取 LWA 状态流程
 */
class GetLwaStateFlow : ControlMessage<Unit>(GetLwaStateCommand())
