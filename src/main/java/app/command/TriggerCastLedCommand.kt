/*
 * Names the triggerCastLED payload and passes params explicitly as null.
 */
package app.command

import callbacks.WsPayload

class TriggerCastLedCommand : WsPayload<Unit>("triggerCastLED", params = null)
