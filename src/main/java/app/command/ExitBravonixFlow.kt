package app.command

import callbacks.ControlMessage

/**
 * 退出广播模式流程
 */
class ExitBravonixFlow : ControlMessage<Unit>(ExitBravonixCommand())
