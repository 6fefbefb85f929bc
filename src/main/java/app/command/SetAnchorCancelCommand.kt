package app.command

import callbacks.WsPayload

/**
 * Cancels the anchor indication; it takes no parameters.
 */
class SetAnchorCancelCommand : WsPayload<Unit>(command = "setAnchorCancel")
