package app.command

import callbacks.ControlMessage

/**
 * 获取个人聆听模式流程
 */
class GetPersonalListeningModeFlow : ControlMessage<Unit>(GetPersonalListeningModeCommand())
