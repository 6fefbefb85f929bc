package app.notify

import app.broadcast.Envelope
import app.broadcast.RequestHeader
import app.broadcast.ServiceEvent
import com.quavorio.command.one.bean.EQListResponse

/**
 * Envelope carrying an [EQListResponse] payload.
 */
public class EqListResponse(
  header: RequestHeader? = null,
  payload: ServiceEvent<EQListResponse>? = null,
) : Envelope<EQListResponse>(header, payload), Message2
