/*
 * Defines the getVAAuthParams payload, carrying GetVaAuthParams as its params.
 */
package app.command

import callbacks.WsPayload

class GetVaAuthParamsCommand(params: GetVaAuthParams) : WsPayload<GetVaAuthParams>("getVAAuthParams", params = params)
