/*
 * Drives a single One speaker's hybrid page under Robolectric. The first case connects
 * OneHybridViewModel to a speaker object that answers commands through a function. It sends getEQ,
 * setEQ and enterProductSettings in one runBlocking, then checks the answers, the EQ that was sent
 * and a started activity. The second opens DeviceControlHybridActivity for a Wi-Fi device held in
 * DeviceStore and checks that enterMusicService shows a ServiceListDialog whose list lays out its
 * rows. The third opens the full player from enterFullPlayer and then its queue and more dialogs.
 * DeviceStore is cleared after each case.
 */
package com.quavorio.webview.models

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.View.MeasureSpec
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.galsaza.model.DeviceItem
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.quavorio.discover.DeviceStore
import com.quavorio.music.more.MoreDialog
import com.quavorio.music.more.QueueDialog
import com.quavorio.music.player.FullPlayerActivity
import com.quavorio.music.player.FullPlayerFragment
import com.quavorio.music.service.ServiceListDialog
import com.quavorio.standin.StandInWsSpeaker
import com.quavorio.webview.DeviceControlHybridActivity
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/**
 * A single One speaker's page: its EQ events reach the speaker (a stand-in Wi-Fi speaker) and the
 * page gets the speaker's EQ; its settings event opens the speaker's settings screen; its
 * music-service event opens the list of the speaker's services on the page, a row each.
 */
@RunWith(RobolectricTestRunner::class)
class OneHybridPageEventsTest {

    @After
    fun reset() = DeviceStore.clearAll()

    /**
     * Parses text into a Gson object, the form that the events' data takes.
     */
    private fun json(text: String): JsonObject = JsonParser.parseString(text).asJsonObject

    @Test
    @Config(application = android.app.Application::class) // the page's view model alone, without the app's start
    fun eqAndSettingsEventsActOnTheSpeaker() {
        val eq = """{"eq_setting":{"eq_name":"Custom","eq_id":"0","band":3,"eq_payload":{"gain":[0,0,0],"fs":[100,1000,10000]}}}"""
        // The speaker answers getEQ with a single three-band Custom EQ and getFeatureSupport with
        // an empty object. Every other command gets an empty string.
        StandInWsSpeaker { command -> if (command == "getEQ") eq else if (command == "getFeatureSupport") "{}" else "" }.use { speaker ->
            val page = OneHybridViewModel(speaker.connect("uuid-one-page"), null, null, null)
            val host = Robolectric.buildActivity(DeviceControlHybridActivity::class.java).get()
            val answers = mutableListOf<Pair<String, Any?>>()

            runBlocking {
                page.processCustomEventAsync(host, "getEQ", null) { code, _, data -> answers += code to data }
                page.processCustomEventAsync(host, "setEQ", json("""{"eqId":"0","gain":[3,-2,1]}""")) { code, _, data -> answers += code to data }
                page.processCustomEventAsync(host, "enterProductSettings", null) { code, _, data -> answers += code to data }
            }

            // A non-null result here shows that the page's getEQ read reached the speaker.
            assertNotNull(speaker.next("getEQ"))
            // The eqList's first entry is expected to carry the speaker's fs values, so index 2
            // holds 10000.
            val got = (answers[0].second as JSONObject).getJSONArray("eqList").getJSONObject(0)
            assertEquals("0", answers[0].first)
            assertEquals(10000, got.getJSONArray("fs").getInt(2))
            val sent = speaker.next("setEQ")!!["params"].asJsonObject["eq_payload"].asJsonObject
            // The page's integers 3, -2 and 1 are expected to reach the speaker as floats in
            // eq_payload.gain.
            assertEquals(listOf(3f, -2f, 1f), sent["gain"].asJsonArray.map { it.asFloat })
            assertEquals(listOf("0", "0", "0"), answers.map { it.first })
            assertNotNull(shadowOf(host).nextStartedActivity?.component)
        }
    }

    @Test
    fun musicServiceEventOpensTheServiceList() {
        val uuid = "uuid:5e1f0000-0000-1000-8000-00aabbccdd0e"
        DeviceStore.updateWifiDevices(listOf(DeviceItem().apply { this.uuid = uuid; Name = "Kitchen" }))
        // The extras open the page in its ONLINE style for the stored speaker's uuid, loading the
        // bundled index.html from the app's assets.
        val intent = Intent(RuntimeEnvironment.getApplication(), DeviceControlHybridActivity::class.java)
            .putExtra("Bundle_View_Style", DeviceControlHybridActivity.EnumViewStyle.ONLINE.ordinal)
            .putExtra("Bundle_UUID", uuid)
            .putExtra("Bundle_Url", "file:///android_asset/index.html")
        // setup() takes the activity through create, start and resume, so the page is live before
        // the event is sent.
        val page = Robolectric.buildActivity(DeviceControlHybridActivity::class.java, intent).setup().get()
        var code: String? = null

        page.dispatchEvent("enterMusicService", JsonObject()) { c, _, _ -> code = c }
        // Idles the main looper so that the dialog has been shown before the case looks it up.
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals("0", code)
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog is ServiceListDialog)
        // the list lays out a row for each of the speaker's services
        val list = dialog.findViewById<ViewGroup>(android.R.id.content).let { views(it) }.filterIsInstance<RecyclerView>().single()
        // Measuring and laying out the list by hand at 1080 by 1920 makes the RecyclerView bind
        // its rows. Only then can childCount be compared with the adapter's item count.
        list.measure(MeasureSpec.makeMeasureSpec(1080, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(1920, MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        assertTrue(list.childCount > 0)
        assertEquals(list.adapter!!.itemCount, list.childCount)
    }

    @Test
    fun fullPlayerOpensWithTheSpeakersQueueAndMoreDialogs() {
        StandInWsSpeaker().use { speaker ->
            val page = OneHybridViewModel(speaker.connectStored("uuid-one-player"), null, null, null)
            val host = Robolectric.buildActivity(DeviceControlHybridActivity::class.java).get()
            var code: String? = null

            runBlocking { page.processCustomEventAsync(host, "enterFullPlayer", null) { c, _, _ -> code = c } }
            // The intent that enterFullPlayer started is handed to a new FullPlayerActivity and
            // set up, so that its FullPlayerFragment exists.
            val player = Robolectric.buildActivity(FullPlayerActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
            val fragment = player.supportFragmentManager.fragments.filterIsInstance<FullPlayerFragment>().single()
            // the player holds the One speaker, so its One-only queue and more dialogs open from it
            fragment.showQueueDialog()
            assertTrue(ShadowDialog.getLatestDialog() is QueueDialog)
            fragment.showMoreDialog()
            assertTrue(ShadowDialog.getLatestDialog() is MoreDialog)
            assertEquals("0", code)
        }
    }

    /**
     * Collects the view and every descendant of it, depth-first, listing each view before its
     * children.
     */
    private fun views(view: View): List<View> =
        listOf(view) + ((view as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { views(group.getChildAt(it)) } } ?: emptyList())
}
