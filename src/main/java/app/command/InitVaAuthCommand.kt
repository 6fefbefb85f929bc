/*
 * Defines the initVAAuth payload, carrying InitVAAuthParams as its params.
 */
package app.command

import callbacks.WsPayload

class InitVaAuthCommand(params: InitVAAuthParams) : WsPayload<InitVAAuthParams>("initVAAuth", params = params)
