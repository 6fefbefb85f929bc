/*
 * Defines the getGeneralConfig payload, carrying GetGeneralConfigParams as its params.
 */
package app.command

import callbacks.WsPayload

class GetGeneralConfigCommand(params: GetGeneralConfigParams) : WsPayload<GetGeneralConfigParams>("getGeneralConfig", params = params)
