package app.command

import callbacks.ControlMessage

/**
 * 获取流媒体状态流程
 */
class GetStreamingStatusFlow : ControlMessage<Unit>(GetStreamingStatusCommand())
