/*
 * Envelope over a ServiceEvent of CalibrationProps2, tagged Message2; the header and payload may
 * be omitted and default to null.
 */
package app.notify

import app.broadcast.Envelope
import app.broadcast.RequestHeader
import app.broadcast.ServiceEvent

class CalibrationMessage(
    header: RequestHeader? = null,
    payload: ServiceEvent<CalibrationProps2>? = null
) : Envelope<CalibrationProps2>(header, payload), Message2
