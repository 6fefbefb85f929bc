package com.quavorio.product.setting

import com.quavorio.standin.StandInWsSpeaker
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The product-settings page's top-panel lock switch and auto-standby choice reach the speaker (a
 * stand-in Wi-Fi speaker): an unknown lock turns on first, then off; the timer goes in seconds.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class) // one page's model: not the app's start
class ProductSettingSwitchesTest {

    @Test
    fun lockSwitchAndStandbyTimerReachTheSpeaker() {
        StandInWsSpeaker().use { speaker ->
            val model = ProductSettingViewModel(speaker.connect("uuid-settings"), null)

            model.switchTopPanelLock()
            val on = speaker.next("setGeneralConfig")!!["params"].asJsonObject
            assertEquals("Top Panel Lock", on["type"].asString)
            assertEquals(1, on["value"].asInt)
            model.switchTopPanelLock()
            assertEquals(0, speaker.next("setGeneralConfig")!!["params"].asJsonObject["value"].asInt)

            model.setAutoPowerOffTimerSeconds(1800)
            assertEquals(1800, speaker.next("setAutoPowerOffTimer")!!["params"].asJsonObject["timer"].asInt)
            assertEquals(1800, model.getAutoPowerOffSelectedSeconds())
        }
    }
}
