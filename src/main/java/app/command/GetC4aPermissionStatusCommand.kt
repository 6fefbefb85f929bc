/*
 * Parameterless payload for the getC4aPermissionStatus command, wrapped by
 * GetC4aPermissionStatusFlow.
 */
package app.command

import callbacks.WsPayload

class GetC4aPermissionStatusCommand : WsPayload<Unit>(command = "getC4aPermissionStatus")
