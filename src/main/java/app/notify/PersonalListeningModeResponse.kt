/*
 * Envelope whose payload is a PersonalListeningModeProps service event; header and payload default
 * to null.
 */
package app.notify

import app.broadcast.Envelope
import app.broadcast.RequestHeader
import app.broadcast.ServiceEvent

public class PersonalListeningModeResponse(
  header: RequestHeader? = null,
  payload: ServiceEvent<PersonalListeningModeProps>? = null,
) : Envelope<PersonalListeningModeProps>(header, payload), Message2
