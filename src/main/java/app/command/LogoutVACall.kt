package app.command

import callbacks.ControlMessage
import callbacks.WsPayload

/**
 * Logs the voice assistant out; the source goes as {"source": ...}.
 */
class LogoutVACall(source: String) : ControlMessage<GetVaAuthParams>(WsPayload("logoutVA", GetVaAuthParams(source)))
