/*
 * Names the getSleepTimer payload and passes no params argument.
 */
package app.command

import callbacks.WsPayload

class GetSleepTimerCommand : WsPayload<Unit>("getSleepTimer")
