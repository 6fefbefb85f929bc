/*
 * Names the triggerSmartButton payload and passes no params argument.
 */
package app.command

import callbacks.WsPayload

class TriggerSmartButtonCommand : WsPayload<Unit>("triggerSmartButton")
