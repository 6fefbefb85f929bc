/*
 * Builds GetVaAuthParams from the source string and sends it as getVAAuthParams.
 */
package app.command

import callbacks.ControlMessage

class GetVaAuthParamsFlow(source: String) : ControlMessage<GetVaAuthParams>(command = GetVaAuthParamsCommand(GetVaAuthParams(source = source)))
