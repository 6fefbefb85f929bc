package com.quavorio.bean

import com.quavorio.command.one.bean.EnumVoiceSource
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * Voice assistant settings: the language line that the VA page shows for the locale the speaker
 * reports (GetVoiceLanguageResponse.locale → VoiceLanguage).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class) // the locale rule alone: not the app's start
class VoiceLanguageTest {

    @Test
    fun knownLocalesAreJoinedAndUnknownOnesDropped() {
        val lang = VoiceLanguage("en-US,fr-FR,xx-XX")
        assertEquals("English / French", lang.language)
        assertEquals("United States / France", lang.countries)
        assertEquals(EnumVoiceSource.ALEXA.value, lang.source)
    }

    @Test
    fun spainSpanishShowsSpain() {
        val lang = VoiceLanguage("es-ES")
        assertEquals("Español", lang.language)
        assertEquals("España", lang.countries)
    }

    @Test
    fun emptyLocaleLeavesLanguageUnset() {
        val lang = VoiceLanguage("")
        assertNull(lang.language)
        assertNull(lang.countries)
    }
}
