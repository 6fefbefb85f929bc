/*
 * Defines the playStatusControl payload, carrying PreviousParams as its params.
 */
package app.command

import callbacks.WsPayload

class PlayStatusControlCommand2(params: PreviousParams) : WsPayload<PreviousParams>("playStatusControl", params = params)
