package com.quavorio.shortcut

import com.quavorio.product.list.MyProductsFragment
import com.quavorio.standin.StandInWsSpeaker
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The product card's night-listening shortcut: the user's toggle reaches the speaker (a stand-in
 * Wi-Fi speaker) as its personal-listening mode; a toggle that the user did not make sends nothing.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class) // one card's handler: not the app's start
class NightListeningShortcutTest {

    @Test
    fun onlyTheUsersToggleReachesTheSpeaker() {
        StandInWsSpeaker().use { speaker ->
            val device = speaker.connect("uuid-night")
            val shortcuts = ShortcutCoordinator(MyProductsFragment(), { _, _, _ -> }, { })

            shortcuts.onShortcutToggled(device, EnumShortcut.NIGHT_LISTENING, isChecked = false, isUserInitiated = false)
            shortcuts.onShortcutToggled(device, EnumShortcut.NIGHT_LISTENING, isChecked = true, isUserInitiated = true)

            assertEquals("on", speaker.next("setPersonalListeningMode")!!["params"].asJsonObject["status"].asString)
            assertNull(speaker.next("setPersonalListeningMode", timeoutMs = 1_000))
        }
    }
}
