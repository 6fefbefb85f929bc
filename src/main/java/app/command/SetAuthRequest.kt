/*
 * Wraps SetAuthParams in a SetAuthCommand2, which an AuthMessage carries instead of a
 * ControlMessage.
 */
package app.command

import callbacks.AuthMessage

class SetAuthRequest(params: SetAuthParams) :
    AuthMessage<SetAuthParams>(command = SetAuthCommand2(params))
