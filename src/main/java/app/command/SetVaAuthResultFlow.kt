/*
 * Wraps a SetVaAuthResultCommand in a ControlMessage, passing the possibly null VAAuthResult
 * straight through.
 */
package app.command

import callbacks.ControlMessage
import com.quavorio.command.one.bean.VAAuthResult

class SetVaAuthResultFlow(vAAuthResult: VAAuthResult?) : ControlMessage<VAAuthResult>(command = SetVaAuthResultCommand(vAAuthResult))
