/*
 * Wraps a voice language response as a timestamped event. Equality uses only the response.
 */
package com.quavorio.discover

data class VoiceLanguageEvent constructor(val voiceLanguageResponse: com.quavorio.command.one.bean.GetVoiceLanguageResponse) : TimestampedEvent() {
    override fun toString(): String = "VoiceLanguageResponseTs(voiceLanguageResponse=$voiceLanguageResponse)"
}
