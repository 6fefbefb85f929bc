/*
 * Defines the setDJEvent payload, carrying SetDjEventParams as its params.
 */
package app.command

import callbacks.WsPayload

class SetDjEventCommand(params: SetDjEventParams) : WsPayload<SetDjEventParams>("setDJEvent", params = params)
