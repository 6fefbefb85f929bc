/*
 * Checks RemoteUpdateModel in two ways: it must come out of a Parcel round trip inside an Intent
 * extra equal to what went in, and findWhatsNew must pick release notes by language. One shared
 * model serves both tests. It has mixed-case note keys and a separate wireless-mic note map, so
 * the cases can cover case-insensitive matching, the fallback to a default language, the mic
 * switch, and a miss.
 */
package com.quavorio.ota

import android.content.Intent
import android.os.Parcel
import com.ralteto.one.configuration.model.WhatsNew
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * OTA: the update model that the firmware check hands to the OTA screen in the intent
 * ("Bundle_Update_Model"), and the release notes that the screen picks from it.
 */
@RunWith(RobolectricTestRunner::class)
@org.robolectric.annotation.Config(application = android.app.Application::class) // the OTA model alone, without the app's start
class RemoteUpdateModelTest {

    /**
     * The keys "EN" and "de" differ in case from the queries "en" and "DE" below, so those lookups
     * succeed only if matching ignores case.
     */
    private val model = RemoteUpdateModel(
        md5 = "0123abcd",
        releaseVersion = "25.12.1",
        remoteUrl = "https://ota.example.test/fw.bin",
        localFilePath = "/data/fw.bin",
        whatsNewMap = linkedMapOf("EN" to WhatsNew("New", listOf("Faster")), "de" to WhatsNew("Neu", listOf("Schneller"))),
        wirelessMicTargetVersion = "2.1",
        wirelessMicWhatsNewMap = linkedMapOf("en" to WhatsNew("Mic", listOf("Less noise"))),
    )

    @Test
    fun modelReachesTheOtaScreenWholeThroughTheIntent() {
        val parcel = Parcel.obtain()
        try {
            Intent().putExtra("Bundle_Update_Model", model).writeToParcel(parcel, 0)
            // Writing left the position at the end of the data, and reading starts from the
            // current position, so it is reset to 0 first.
            parcel.setDataPosition(0)
            // The extras class loader is set so the extra can be rebuilt as a RemoteUpdateModel.
            val received = Intent.CREATOR.createFromParcel(parcel).also { it.setExtrasClassLoader(javaClass.classLoader) }
                .getParcelableExtra<RemoteUpdateModel>("Bundle_Update_Model")
            assertEquals(model, received)
            assertEquals("2.1", received?.wirelessMicTargetVersion)
        } finally {
            // The parcel is recycled in finally, so it goes back to the pool even when an
            // assertion fails.
            parcel.recycle()
        }
    }

    @Test
    fun releaseNotesMatchTheLanguageIgnoringCaseElseTheDefaultElseNone() {
        assertEquals(WhatsNew("New", listOf("Faster")), model.findWhatsNew("en", isMicOta = false))
        assertEquals(WhatsNew("Neu", listOf("Schneller")), model.findWhatsNew("DE", isMicOta = false))
        // "fr" has no entry, so the lookup falls back to the default language and returns the "EN"
        // notes.
        assertEquals(WhatsNew("New", listOf("Faster")), model.findWhatsNew("fr", isMicOta = false))
        // With isMicOta true, the mic map is searched instead, and its "en" entry is returned for
        // "fr".
        assertEquals(WhatsNew("Mic", listOf("Less noise")), model.findWhatsNew("fr", isMicOta = true))
        // Neither "fr" nor the given default "it" has notes, so the result is null.
        assertNull(model.findWhatsNew("fr", defaultLanguage = "it", isMicOta = false))
        assertNull(RemoteUpdateModel.EMPTY.findWhatsNew("en", isMicOta = false))
    }
}
