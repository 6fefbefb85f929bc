/*
 * Builds SetCustomerIDParams from customerId and accType, then sends it as setCustomerID.
 */
package app.command

import callbacks.ControlMessage

class SetCustomerIdFlowB(customerId: String, accType: String) : ControlMessage<SetCustomerIDParams>(command = SetCustomerIdCommand(SetCustomerIDParams(customerId = customerId, accType = accType)))
