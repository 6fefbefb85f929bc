/*
 * Envelope that carries a GetStreamingStatusRsp as its service-event payload together with the
 * request header, exposed through Message2.
 */
package app.notify

import app.broadcast.Envelope
import app.broadcast.RequestHeader
import app.broadcast.ServiceEvent
import com.quavorio.command.one.bean.GetStreamingStatusRsp

class StreamingStatusMessage(
    header: RequestHeader? = null,
    payload: ServiceEvent<GetStreamingStatusRsp>? = null
) : Envelope<GetStreamingStatusRsp>(header, payload), Message2
