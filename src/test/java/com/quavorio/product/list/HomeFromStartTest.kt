package com.quavorio.product.list

import android.app.Activity
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.calvolin.ui.BaseProductUIBean
import app.oobe.BleOobeDialog
import app.oobe.BleOobeViewModel
import com.galsaza.app.AppStarter
import com.galsaza.app.ZentaliaApplication
import com.galsaza.view.pagesmsccontent.ContainerActivity
import com.google.gson.JsonObject
import com.quavorio.discover.DeviceStore
import com.quavorio.discover.bean.BaseDevice
import com.quavorio.discover.bean.V2DeviceProxy
import com.quavorio.oobe.AuthUIState
import com.quavorio.webview.DeviceControlHybridActivity
import hosts.speakers.bt.link.BtLink
import hosts.speakers.one.OneSpeaker
import hosts.speakers.one.OneSpeakers
import hosts.speakers.v5.V5Speaker
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.lang.ref.WeakReference
import java.util.concurrent.TimeUnit

/**
 * The home screen from the start, with the stand-in cloud and five stand-in speakers (a One on
 * Wi-Fi, a party box, a Portable V5, a mic set and an older portable): the older portable, which
 * the cloud sends to its companion app, is offered on the redirect card, which leads to the app's
 * store page; the product list takes the screen that the other views leave and shows each card
 * with its name; the Portable V5 that is on reads connected, and its card's power button powers it
 * off, after which its card reads powered off; the One speaker's mini player plays, then pauses;
 * the older portable's BLE set-up takes its own auth reply; a tap on the mic set's card opens its
 * page.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp") // a phone's screen
class HomeFromStartTest {

    companion object {
        /** The stand-ins start with the app; its services are bound as Android binds them (its UPnP search runs). */
        @JvmStatic
        @BeforeClass
        fun hosts() {
            System.setProperty("start.servers", "cloud")
            System.setProperty("start.speakers", "one,partybox,portable-v5,mic,portable")
            System.setProperty("robolectric.bindRealServices", "true")
        }
    }

    @After
    fun tearDown() {
        ZentaliaApplication.instance.upnpManager?.unbindUpnpService()
        System.clearProperty("robolectric.bindRealServices")
        System.clearProperty("start.speakers")
        OneSpeakers.stop()
        BtLink.stopAll()
        DeviceStore.clearAll()
    }

    @Test
    fun theHomeCardsShowAndActAsTheirSpeakersTell() {
        hosts.StartHosts.start()
        var home = AppStarter.launch()
        if (home is ContainerActivity) home = AppStarter.acceptTerms(home)
        AppStarter.awaitCards(home, 5)
        val fragment = (home as FragmentActivity).supportFragmentManager.fragments.filterIsInstance<MyProductsFragment>().single()
        val list = views(home.window.decorView).filterIsInstance<RecyclerView>().single { it.adapter is MyProductsAdapter }
        val adapter = list.adapter as MyProductsAdapter
        val card = { name: String -> adapter.getCurrentList().single { (it.dataSource as BaseDevice<*, *, *, *, *, *>).getDeviceName() == name } }

        // the older portable, whose model the cloud sends to its companion app, is offered on the redirect card (the party
        // box, sent to none, is not): the card opens the redirect page, whose button opens the app's store page
        val redirect = { home.findViewById<View>(home.resources.getIdentifier("include_redirection_container_1", "id", home.packageName)) }
        waitFor("the redirect card") { redirect().isShown }
        assertEquals("Portable", fragment.getCurrentItemLiveData().value?.getDeviceName())
        redirect().performClick()
        val redirectPage = AppStarter.follow(home)
        assertTrue("on screen: ${redirectPage.javaClass.name}", redirectPage is RedirectAppActivity)
        redirectPage.findViewById<View>(home.resources.getIdentifier("activity_redirect_app_2", "id", home.packageName)).performClick()
        assertTrue(shadowOf(redirectPage).nextStartedActivity.data.toString().contains("/portable/"))
        redirectPage.finish()
        waitFor("the redirect card gone") { !redirect().isShown }

        // the list takes the screen that the other views leave: three cards or more whole on it, each with its name
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        val screen = Rect().also { home.window.decorView.getGlobalVisibleRect(it) }
        assertTrue("the list's height ${list.height}", list.height > screen.height() / 2)
        val names = setOf("Party Box", "Portable V5", "Mic Set", "Portable", "Kitchen")
        // the cards settle as their speakers' states come in; a card that comes in above the top one
        // leaves the list scrolled, so the user scrolls back to the list's top
        waitFor("three cards or more whole on the screen with their names") {
            list.scrollToPosition(0)
            ShadowLooper.idleMainLooper()
            (0 until list.childCount).map { list.getChildAt(it) }.count { row ->
                Rect().let { row.getGlobalVisibleRect(it) && it.height() == row.height } &&
                    views(row).any { (it as? TextView)?.text?.toString() in names }
            } >= 3
        }

        // the Portable V5 is on: its card reads connected, and its power button powers it off
        val portableV5 = BtLink.started().filterIsInstance<V5Speaker>().single()
        assertEquals(EnumUIConnectStatus.BLUETOOTH_CONNECTED, card("Portable V5").uiConnectStatus)
        fragment.onCardPowerButtonClick(card("Portable V5"))
        waitFor("the speaker off") { portableV5.feature(0x45)?.first() == 0.toByte() }
        waitFor("its card powered off") { card("Portable V5").uiConnectStatus == EnumUIConnectStatus.POWERED_OFF }

        // the One speaker's mini player: play, then pause
        val one = OneSpeakers.speaker("one")!!
        val miniPlayer = { fragment.getMiniItemsLiveData().value!!.single { it.device.getDeviceName() == "Kitchen" } }
        assertEquals("stop", playerState(one))
        fragment.onItemPlayed(miniPlayer())
        waitFor("the speaker playing") { playerState(one) == "play" }
        Thread.sleep(1_100) // a second tap within a second is taken as the same tap
        fragment.onItemPlayed(miniPlayer())
        waitFor("the speaker paused") { playerState(one) == "pause" }

        // the older portable's BLE set-up: its auth step takes the portable's own reply
        val portable = DeviceStore.getAllDevices().filterIsInstance<V2DeviceProxy>().single()
        val dialog = BleOobeDialog(home, portable, "Portable")
        val setUp = BleOobeViewModel(WeakReference(home))
        setUp.initWithDevice(dialog)
        setUp.getFlowLiveData().value!!.onStart() // the user connects from the found-product page
        waitFor("the portable's auth") { dialog.authState.value == AuthUIState.SUCCESS }

        // a tap on the mic set's card opens its page
        val page = AppStarter.tapCard(home, "Mic Set")
        assertTrue("on screen: ${page.javaClass.name}", page is DeviceControlHybridActivity)
    }

    /** The speaker's player state as it keeps it. */
    private fun playerState(speaker: OneSpeaker): String {
        val settings = OneSpeaker::class.java.getDeclaredField("settings").apply { isAccessible = true }.get(speaker) as JsonObject
        return synchronized(speaker) { settings.getAsJsonObject("PlayerState")["player_state"].asString }
    }

    private fun views(view: View): List<View> =
        listOf(view) + ((view as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

    private fun waitFor(what: String, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 30_000
        while (!condition()) {
            assertTrue("waited for $what", System.currentTimeMillis() < end)
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
            Thread.sleep(50)
        }
    }
}
