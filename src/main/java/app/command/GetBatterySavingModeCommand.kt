/*
 * Names the getBatterySavingMode payload and passes no params argument.
 */
package app.command

import callbacks.WsPayload

class GetBatterySavingModeCommand : WsPayload<Unit>("getBatterySavingMode")
