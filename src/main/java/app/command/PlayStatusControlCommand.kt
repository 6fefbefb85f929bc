/*
 * Payload passing "playStatusControl" to WsPayload, with SeekParams as its params.
 */
package app.command

import callbacks.WsPayload

class PlayStatusControlCommand(params: SeekParams) :
    WsPayload<SeekParams>("playStatusControl", params = params)
