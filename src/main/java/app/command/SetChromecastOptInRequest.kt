/*
 * Turns a ChromeCastOpt into a setChromecastOptIn control message, using its value property as the
 * opt_in string.
 */
package app.command

import callbacks.ControlMessage
import com.quavorio.command.one.bean.ChromeCastOpt

class SetChromecastOptInRequest(
    optIn: ChromeCastOpt,
) : ControlMessage<SetChromecastOptInParams>(
        SetChromecastOptInCommand(
            SetChromecastOptInParams(
                optIn.value,
            ),
        ),
    )
