/*
 * Common view of notification envelopes: optional header and service-event payload.
 */
package app.notify

import app.broadcast.RequestHeader
import app.broadcast.ServiceEvent

interface Message2 {
    val payload: ServiceEvent<*>?
    val header: RequestHeader?
}
