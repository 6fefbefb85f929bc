/*
 * Sends SetSecretParams through SetSecretCommand as an AuthMessage, not a control message.
 */
package app.command

import callbacks.AuthMessage

class PcParamsFlow(params: SetSecretParams) :
    AuthMessage<SetSecretParams>(
        SetSecretCommand(params)
    )
