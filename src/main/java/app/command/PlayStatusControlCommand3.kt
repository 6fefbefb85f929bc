package app.command

import callbacks.WsPayload

/**
 * Sends under "playStatusControl" with NextParams as the body.
 */
class PlayStatusControlCommand3(params: NextParams) : WsPayload<NextParams>(command = "playStatusControl", params = params)
