package app.command

import callbacks.ControlMessage

/**
 * 获取Alexa语言流程
 */
class GetAlexaLanguageFlow : ControlMessage<Unit>(GetAlexaLanguageCommand())
