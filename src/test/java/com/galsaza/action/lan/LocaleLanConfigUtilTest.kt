/*
 * Tests how LocaleLanConfigUtil picks the app language. With no saved choice, getDefaultAppLan
 * maps the default locale to a code and getLocaleLanForWeb gives a web tag, and a saved choice
 * overrides the locale. A second test checks that changeAppLan, once a chosen language is cleared,
 * returns a context in the system's locale.
 */
package com.galsaza.action.lan

import android.content.res.Resources
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.Locale

/**
 * The app language that the language page marks as chosen and the web pages are asked in: the
 * system locale's region decides Chinese, Spanish and Portuguese, until the user picks one.
 */
@RunWith(RobolectricTestRunner::class)
class LocaleLanConfigUtilTest {
    /**
     * Captured at construction so restore can put back the JVM default that the cases change.
     */
    private val system = Locale.getDefault()

    @After
    fun restore() {
        Locale.setDefault(system)
        // The saved choice is static state, so clearing it keeps one test's choice out of the
        // next.
        LocaleLanConfigUtil.setLocaleLan("")
    }

    @Test
    fun systemRegionDecidesUntilTheUserChooses() {
        LocaleLanConfigUtil.setLocaleLan("")
        // For example, es_MX gives ESMX but es_ES gives ES, and Germany gives plain DE.
        val cases = mapOf(
            Locale.TRADITIONAL_CHINESE to "TW", Locale.SIMPLIFIED_CHINESE to "ZH",
            Locale("es", "MX") to "ESMX", Locale("es", "ES") to "ES",
            Locale("pt", "BR") to "PTBR", Locale("pt", "PT") to "PT", Locale.GERMANY to "DE",
        )
        cases.forEach { (locale, lan) ->
            Locale.setDefault(locale)
            // The locale is the failure message, so a broken case names itself.
            assertEquals(locale.toString(), lan, LocaleLanConfigUtil.getDefaultAppLan())
        }
        Locale.setDefault(Locale("pt", "PT"))
        assertEquals("pt-PT", LocaleLanConfigUtil.getLocaleLanForWeb())

        // With the saved choice set, TW wins even though the default locale is still pt_PT.
        LocaleLanConfigUtil.setLocaleLan(LocaleLan.getLanTw())
        assertEquals("TW", LocaleLanConfigUtil.getDefaultAppLan())
        assertEquals("zh-Hant", LocaleLanConfigUtil.getLocaleLanForWeb())
    }

    @Test
    fun theSystemDefaultAfterAChosenLanguageBringsBackTheSystemLocale() {
        val app = RuntimeEnvironment.getApplication()
        LocaleLanConfigUtil.setLocaleLan(LocaleLan.getLanFr())
        // French is applied first, so the check below proves a reset rather than an untouched
        // context.
        LocaleLanConfigUtil.changeAppLan(app)
        LocaleLanConfigUtil.setLocaleLan("")
        assertEquals(Resources.getSystem().configuration.locales[0], LocaleLanConfigUtil.changeAppLan(app).resources.configuration.locales[0])
    }
}
