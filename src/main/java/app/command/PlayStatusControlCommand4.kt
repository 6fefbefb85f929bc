/*
 * playStatusControl payload with PauseParams, so control is "pause" by default.
 */
package app.command

import callbacks.WsPayload

class PlayStatusControlCommand4(params: PauseParams) : WsPayload<PauseParams>(command = "playStatusControl", params = params)
