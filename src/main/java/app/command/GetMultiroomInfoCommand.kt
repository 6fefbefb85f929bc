/*
 * Names the getMultiroomInfo payload and passes no params argument.
 */
package app.command

import callbacks.WsPayload

class GetMultiroomInfoCommand : WsPayload<Unit>("getMultiroomInfo")
