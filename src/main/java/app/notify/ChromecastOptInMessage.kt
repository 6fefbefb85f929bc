/*
 * Envelope over a ServiceEvent of ChromecastOptInProps, tagged Message2, so it can be passed
 * wherever a Message2 is expected.
 */
package app.notify

import app.broadcast.Envelope
import app.broadcast.RequestHeader
import app.broadcast.ServiceEvent

class ChromecastOptInMessage(
    header: RequestHeader? = null,
    payload: ServiceEvent<ChromecastOptInProps>? = null
) : Envelope<ChromecastOptInProps>(header, payload), Message2
