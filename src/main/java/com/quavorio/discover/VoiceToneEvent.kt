/*
 * Wraps a voice tone response as a timestamped event. Equality uses only the response.
 */
package com.quavorio.discover

data class VoiceToneEvent constructor(val voiceToneResponse: com.quavorio.command.one.bean.GetVoiceToneResponse): TimestampedEvent() {
    override fun toString(): String = "VoiceToneResponseTs(voiceToneResponse=$voiceToneResponse)"
}
