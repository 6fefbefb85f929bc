/*
 * Payload passing "playStatusControl" to WsPayload, here carrying PlayParams instead of
 * SeekParams.
 */
package app.command

import callbacks.WsPayload

class PlayStatusControlRequest2(
    params: PlayParams,
) : WsPayload<PlayParams>("playStatusControl", params = params)
