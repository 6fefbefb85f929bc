/*
 * Sends the status enum's value as C4aPermissionParams through SetC4aPermissionCommand inside a
 * control message.
 */
package app.command

import callbacks.ControlMessage
import com.quavorio.command.one.bean.EnumC4aPermissionStatus

class C4aPermissionCommand(status: EnumC4aPermissionStatus) : ControlMessage<C4aPermissionParams>(
  command = SetC4aPermissionCommand(C4aPermissionParams(status = status.value)),
)
