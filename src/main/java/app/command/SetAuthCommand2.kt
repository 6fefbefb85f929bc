/*
 * Payload passing "SetAuth" to WsPayload with the given SetAuthParams.
 */
package app.command

import callbacks.WsPayload

class SetAuthCommand2(params: SetAuthParams) : WsPayload<SetAuthParams>("SetAuth", params = params)
