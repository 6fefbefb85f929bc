package com.quavorio.product.setting

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import com.galsaza.app.AppStarter
import com.quavorio.command.one.bean.EnumFeedbackToneConfig
import com.quavorio.discover.DeviceStore
import com.quavorio.discover.bean.HomeV5DeviceInfo
import hosts.speakers.bt.link.BtLink
import hosts.speakers.v5.HomeBtV5Speaker
import hosts.speakers.v5.V5Phone
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The Home BT V5's settings screen (its view model), once the card's tap has connected the app to
 * the speaker, opens on the feedback tone that the speaker holds, read from the speaker's answer
 * to the screen's query; the row's tap sets it at the speaker, and the screen opened again reads
 * it back.
 */
@RunWith(RobolectricTestRunner::class)
class HomeBTV5FeedbackToneTest {
    private val phone = V5Phone(mapOf("2202" to ("home_bt" to listOf("BLEControl"))))

    @After
    fun tearDown() = phone.stop()

    @Test
    fun theFeedbackToneRowOpensOnTheSpeakersToneAndItsTapSetsIt() {
        val speaker = HomeBtV5Speaker()
        BtLink.start(speaker)
        phone.start()
        // the card's tap connects the app to the speaker
        AppStarter.tapCard(phone.home, "Home BT V5")
        val device = DeviceStore.getAllDevices().filterIsInstance<HomeV5DeviceInfo>().single()

        val screen = open(device)
        phone.waitFor("the speaker's tone (on) on the row") { screen.feedbackToneConfigLive.value == EnumFeedbackToneConfig.ON }
        screen.toggleFeedbackToneConfig()
        phone.waitFor("the tone off at the speaker") { speaker.feature(0xC40)?.toList() == listOf<Byte>(0) }

        val again = open(device)
        phone.waitFor("the row opened again off") { again.feedbackToneConfigLive.value == EnumFeedbackToneConfig.OFF }
    }

    /** The screen's view model, created and refreshed as the screen does when it opens. */
    private fun open(device: HomeV5DeviceInfo): HomeBTV5ProductSettingViewModel {
        val owner = object : LifecycleOwner {
            override val lifecycle: Lifecycle = LifecycleRegistry.createUnsafe(this)
        }
        return HomeBTV5ProductSettingViewModel(device, null).apply {
            onCreate(owner)
            refreshFeedbackToneConfig()
        }
    }
}
