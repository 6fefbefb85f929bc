package com.galsaza.view.pagesdevcenter.devicesetting.horizon3

import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.google.gson.JsonParser
import com.quavorio.webview.DeviceControlHybridActivity
import com.quavorio.webview.models.AbsPBProtocolHybridViewModel
import com.quavorio.discover.DeviceStore
import hosts.speakers.bt.BtHome
import hosts.speakers.bt.link.BtLink
import hosts.speakers.bt.party.PartySpeaker
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * From the app's start with a clock radio near (its card's page), the clock radio's sleep mode set
 * to an ambient sound that it does not hold yet: the device page opens the transfer page, which
 * tells the user that the sound is being sent to the clock radio (on the phone's audio link); with
 * the clock radio off the phone's Bluetooth, the page's guide leads to the phone's Bluetooth
 * settings.
 */
@RunWith(RobolectricTestRunner::class)
class AmbientSoundTransferFromStartTest {

    @Test
    fun theTransferPageSaysThatTheSoundIsBeingSent() {
        BtHome("clockradio").use { home ->
            val intent = home.open(home.card("Clock Radio"))
            val page = Robolectric.buildActivity(DeviceControlHybridActivity::class.java, intent).create().get()
            BtHome.waitFor("the page\'s model") { page.hybridViewModel != null }
            val model = ViewModelProvider(page)[AbsPBProtocolHybridViewModel::class.java]
            runBlocking {
                model.processCustomEventAsync(page, "setSleepMode",
                    JsonParser.parseString("""{"soundTimer":30,"soundSource":{"id":4,"type":1}}""").asJsonObject) { _: String, _: String?, _: Any? -> }
            }
            val opened = shadowOf(page).nextStartedActivity
            val transfer = Robolectric.buildActivity(AmbientSoundTransferActivity::class.java, opened).setup().get()
            val texts = BtHome.views(transfer.window.decorView).filterIsInstance<TextView>().filter { it.isShown }.map { it.text.toString() }
            assertTrue(texts.toString(), "Sending the sound to the speaker" in texts)

            // the phone taken off the clock radio's classic link: the page guides the user to the phone's Bluetooth settings
            (BtLink.started().single() as PartySpeaker).onPhoneLink = false
            val device = DeviceStore.findCalvoLin(opened.getStringExtra("UUID")!!)!!
            BtHome.waitFor("the clock radio off the phone's Bluetooth") { !device.isBtOnline() }
            Robolectric.buildActivity(AmbientSoundTransferActivity::class.java, opened).setup().get()
            val guide = ShadowDialog.getLatestDialog()
            assertTrue(guide.isShowing)
            val guideTexts = BtHome.views(guide.window!!.decorView).filterIsInstance<TextView>().filter { it.isShown }.map { it.text.toString() }
            assertTrue(guideTexts.toString(), "Go to settings" in guideTexts)
        }
    }

    /**
     * The transfer takes the clock radio off the phone's links (its own disconnects): the device
     * page stays open meanwhile, and once the transfer page hands back its result, the page
     * answers the event with the sleep mode.
     */
    @Test
    fun thePageStaysWhileTheSoundIsSentAndThenAnswers() {
        BtHome("clockradio").use { home ->
            val intent = home.open(home.card("Clock Radio"))
            val page = Robolectric.buildActivity(DeviceControlHybridActivity::class.java, intent).setup().get()
            BtHome.waitFor("the page\'s model") { page.hybridViewModel != null }
            val model = ViewModelProvider(page)[AbsPBProtocolHybridViewModel::class.java]
            var answer: String? = null
            runBlocking {
                model.processCustomEventAsync(page, "setSleepMode",
                    JsonParser.parseString("""{"soundTimer":15,"soundSource":{"id":3,"type":1}}""").asJsonObject) { code: String, _: String?, _: Any? -> answer = code }
            }
            val opened = shadowOf(page).nextStartedActivity
            val transfer = Robolectric.buildActivity(AmbientSoundTransferActivity::class.java, opened).setup().get()
            BtHome.waitFor("the sound sent", 40) { transfer.isFinishing }
            assertNull("the page went home", shadowOf(page).nextStartedActivity)
            shadowOf(page).receiveResult(opened, shadowOf(transfer).resultCode, shadowOf(transfer).resultIntent)
            BtHome.waitFor("the page\'s answer") { answer != null }
            assertEquals("0", answer)
        }
    }
}
