package app.command

import callbacks.ControlMessage
import callbacks.WsPayload

/**
 * Sets the Alexa language: {"alexa_language": ...}.
 */
class SetAlexaLanguageCall(language: String) : ControlMessage<AlexaLanguageParams>(WsPayload("setAlexaLanguage", AlexaLanguageParams(language)))
