/*
 * Parameterless requestGoogleLogout payload, which RequestGoogleLogoutFlow sends as a control
 * message.
 */
package app.command

import callbacks.WsPayload

class RequestGoogleLogoutCommand : WsPayload<Unit>(command = "requestGoogleLogout")
