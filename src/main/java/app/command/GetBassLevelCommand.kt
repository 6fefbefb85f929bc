/*
 * Names the getBassLevel payload and passes no params argument.
 */
package app.command

import callbacks.WsPayload

class GetBassLevelCommand : WsPayload<Unit>("getBassLevel")
