/*
 * Wraps an AudioSync service event and a request header in an Envelope that is also a Message2.
 */
package app.notify

import app.broadcast.Envelope
import app.broadcast.RequestHeader
import app.broadcast.ServiceEvent
import com.quavorio.command.one.bean.AudioSync

public class AudioSyncResponse2(
  header: RequestHeader? = null,
  payload: ServiceEvent<AudioSync>? = null,
) : Envelope<AudioSync>(header, payload), Message2
