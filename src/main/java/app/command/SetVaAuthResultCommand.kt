/*
 * Accepts a nullable VAAuthResult and passes it as params unchanged.
 */
package app.command

import callbacks.WsPayload
import com.quavorio.command.one.bean.VAAuthResult

class SetVaAuthResultCommand(params: VAAuthResult?) : WsPayload<VAAuthResult>("setVAAuthResult", params = params)
