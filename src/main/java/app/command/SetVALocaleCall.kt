package app.command

import callbacks.ControlMessage
import callbacks.WsPayload

/**
 * Sets the voice assistant's locale.
 */
class SetVALocaleCall(source: String, locale: String) : ControlMessage<SetVaLocaleParams>(WsPayload("setVALocale", SetVaLocaleParams(source, locale)))
