package app.command

import callbacks.WsPayload

/**
 * 获取Alexa语言命令
 */
class GetAlexaLanguageCommand : WsPayload<Unit>(command = "getAlexaLanguage")
