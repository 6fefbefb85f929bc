/*
 * setAnchorIndicate payload; SetAnchorIndicateFlow builds its TimeoutParams from an int.
 */
package app.command

import callbacks.WsPayload

class SetAnchorIndicateCommand(params: SetAnchorIndicateFlow.TimeoutParams) : WsPayload<SetAnchorIndicateFlow.TimeoutParams>(command = "setAnchorIndicate", params = params)
