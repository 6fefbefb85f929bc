/*
 * Defines the setAPReprovision payload, carrying SetApReprovisionParams as its params.
 */
package app.command

import callbacks.WsPayload

class SetApReprovisionCommand(params: SetApReprovisionParams) : WsPayload<SetApReprovisionParams>("setAPReprovision", params = params)
