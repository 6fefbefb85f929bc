/*
 * Message2 envelope carrying a ProdSettingResponse with both type arguments set to String; header
 * and payload default to null.
 */
package app.notify

import app.broadcast.Envelope
import app.broadcast.RequestHeader
import app.broadcast.ServiceEvent
import com.quavorio.command.one.bean.ProdSettingResponse

public class ProdSettingMessage(
  header: RequestHeader? = null,
  payload: ServiceEvent<ProdSettingResponse<String, String>>? = null,
) : Envelope<ProdSettingResponse<String, String>>(header, payload), Message2
