/*
 * Wraps the given WifiCountryCodeParams in a SetWifiCountryCodeCommand payload inside a control
 * message.
 */
package app.command

import callbacks.ControlMessage

class SetWifiCountryCodeRequest(params: WifiCountryCodeParams) : ControlMessage<WifiCountryCodeParams>(
  command = SetWifiCountryCodeCommand(params),
)
