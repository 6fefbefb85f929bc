/*
 * Builds InitVAAuthParams from the source string and sends it as initVAAuth.
 */
package app.command

import callbacks.ControlMessage

class InitVaAuthFlow(source: String) : ControlMessage<InitVAAuthParams>(command = InitVaAuthCommand(params = InitVAAuthParams(source = source)))
