/*
 * Names the quitMultiroom payload and passes no params argument.
 */
package app.command

import callbacks.WsPayload

class QuitMultiroomCommand : WsPayload<Unit>("quitMultiroom")
