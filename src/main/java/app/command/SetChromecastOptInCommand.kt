/*
 * Payload passing "setChromecastOptIn" to WsPayload with the given SetChromecastOptInParams.
 */
package app.command

import callbacks.WsPayload

class SetChromecastOptInCommand(params: SetChromecastOptInParams) :
    WsPayload<SetChromecastOptInParams>("setChromecastOptIn", params = params)
