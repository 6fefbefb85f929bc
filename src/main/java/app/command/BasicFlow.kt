package app.command

import callbacks.ControlMessage

/**
 * 进入广播模式流程
 */
class BasicFlow : ControlMessage<Unit>(EnterBravonixCommand())
