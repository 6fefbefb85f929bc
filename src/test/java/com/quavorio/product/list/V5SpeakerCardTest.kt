package com.quavorio.product.list

import com.galsaza.app.AppStarter
import com.quavorio.webview.DeviceControlHybridActivity
import hosts.speakers.bt.link.BtLink
import hosts.speakers.v5.CalvoLinV5Speaker
import hosts.speakers.v5.HomeBtV5Speaker
import hosts.speakers.v5.LuxuryV5Speaker
import hosts.speakers.v5.PortableV5Speaker
import hosts.speakers.v5.V5Phone
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * A V5 speaker on the air is found by the app's own BLE scan, shows as a card on the home list
 * with its name, and a tap on the card connects to it and opens its device page; a V5 speaker that
 * is on and connected to the phone reads connected on its card.
 */
@RunWith(RobolectricTestRunner::class)
class V5SpeakerCardTest {
    private val phone = V5Phone(mapOf(
        "2201" to ("portable" to listOf("BLEControl", "RemotePowerOnOff")),
        "2202" to ("home_bt" to listOf("BLEControl")),
        "2205" to ("calvolin" to listOf("BLEControl")),
        "2203" to ("luxury" to listOf("BLEControl")),
    ))

    @After
    fun tearDown() = phone.stop()

    @Test
    fun aPortableV5OnTheAirIsOnTheHomeListAndItsCardOpensItsPage() {
        val speaker = PortableV5Speaker()
        BtLink.start(speaker)
        phone.start()

        phone.card("Portable V5")
        val page = phone.open("Portable V5")

        assertTrue(page.javaClass.name, page is DeviceControlHybridActivity)
        assertTrue(speaker.connected)
    }

    @Test
    fun aHomeBtV5OnTheAirShowsItsNameOnItsCard() {
        BtLink.start(HomeBtV5Speaker())
        phone.start()

        phone.waitFor("the name on the Home BT V5 card") { "Home BT V5" in AppStarter.visibleTexts(phone.home.window.decorView) }
    }

    @Test
    fun aCalvoLinV5OnTheAirShowsItsNameOnItsCardAndItsCardOpensItsPage() {
        BtLink.start(CalvoLinV5Speaker())
        phone.start()

        phone.waitFor("the name on the CalvoLin V5 card") { "CalvoLin V5" in AppStarter.visibleTexts(phone.home.window.decorView) }
        val page = phone.open("CalvoLin V5")

        assertTrue(page.javaClass.name, page is DeviceControlHybridActivity)
    }

    @Test
    fun aLuxuryV5ThatThePhoneIsConnectedToReadsConnectedOnItsCard() {
        BtLink.start(LuxuryV5Speaker())
        phone.start()

        phone.waitFor("the Luxury V5 card connected") { phone.card("Luxury V5").uiConnectStatus == EnumUIConnectStatus.BLUETOOTH_CONNECTED }
    }
}
