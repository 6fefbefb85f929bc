package app.command

import callbacks.ControlMessage
import callbacks.WsPayload

/**
 * Asks for the voice assistant's auth status; the source goes as {"source": ...}.
 */
class GetVAAuthStatusCall(source: String) : ControlMessage<GetVaAuthParams>(WsPayload("getVAAuthStatus", GetVaAuthParams(source)))
