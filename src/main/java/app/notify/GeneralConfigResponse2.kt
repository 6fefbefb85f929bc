/*
 * Message2 envelope for a GeneralConfig service event; with no arguments, header and payload are
 * null.
 */
package app.notify

import app.broadcast.Envelope
import app.broadcast.RequestHeader
import app.broadcast.ServiceEvent
import com.quavorio.command.one.bean.GeneralConfig

public class GeneralConfigResponse2(
  header: RequestHeader? = null,
  payload: ServiceEvent<GeneralConfig>? = null,
) : Envelope<GeneralConfig>(header, payload), Message2
