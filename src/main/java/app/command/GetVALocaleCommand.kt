package app.command

import callbacks.WsPayload

/**
 * Asks for the locale of the voice assistant source under "getVALocale".
 */
class GetVALocaleCommand(params: GetVALocaleParams) : WsPayload<GetVALocaleParams>(command = "getVALocale", params = params)
