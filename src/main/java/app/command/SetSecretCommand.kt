package app.command

import callbacks.WsPayload

/** Hands the client secret to the device. */
class SetSecretCommand(params: SetSecretParams) : WsPayload<SetSecretParams>("setSecret", params = params)
