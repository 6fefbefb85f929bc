/*
 * Names the "setWifiCountryCode" command and carries the given WifiCountryCodeParams as params.
 */
package app.command

import callbacks.WsPayload

class SetWifiCountryCodeCommand(params: WifiCountryCodeParams) : WsPayload<WifiCountryCodeParams>(
  command = "setWifiCountryCode",
  params = params,
)
