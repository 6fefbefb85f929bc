/*
 * Defines the setCustomerID payload, carrying SetCustomerIDParams as its params.
 */
package app.command

import callbacks.WsPayload

class SetCustomerIdCommand(params: SetCustomerIDParams) : WsPayload<SetCustomerIDParams>("setCustomerID", params = params)
