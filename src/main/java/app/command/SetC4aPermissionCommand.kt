/*
 * Names the "setC4aPermissionStatus" command and carries the given C4aPermissionParams as params.
 */
package app.command

import callbacks.WsPayload

class SetC4aPermissionCommand(params: C4aPermissionParams) : WsPayload<C4aPermissionParams>(
  command = "setC4aPermissionStatus",
  params = params,
)
