/*
 * Runs the player's openPlayList on a bare fragment against a test speaker and checks what that
 * speaker is told to save. Before each test, joined puts a Host app object, the device and the
 * speaker into ZentaliaApplication's statics and initializes AppContext, and clear nulls those
 * statics afterward. The test taps the second row of the preset popup, then reads the item, image
 * url and index that Speaker.addToQueue captured.
 */
package app.account

import android.os.Bundle
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import app.res.ResourceIds
import app.upnp.AlarmService
import com.galsaza.app.ZentaliaApplication
import com.galsaza.model.DeviceItem
import com.zentalia.lpmdpkit.bean.LPAccount
import com.zentalia.lpmdpkit.bean.LPPlayHeader
import com.zentalia.lpmdpkit.bean.LPPlayItem
import com.zentalia.lpmdpkit.bean.LPPlayMusicList
import core.AppContext
import listinfo.ListInfoItem
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import preset.PresetItem
import upnp.callback.ResultCallback

/**
 * A music page's "preset" action (the player's openPlayList → PresetManager): the speaker's preset
 * slots are shown in the preset popup, and the slot tapped gets the list, sent to the speaker.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class) // the preset action alone: not the app's start
class PresetSaveTest {

    /** The app object on this test's context, without the app's start. */
    private class Host : ZentaliaApplication() {
        /**
         * Gives Host the Robolectric application as its base context, so Context calls on it reach
         * the test's application.
         */
        init { attachBaseContext(RuntimeEnvironment.getApplication()) }
    }

    /** The speaker's queue service: no preset set yet; records the slot it is told to fill. */
    private class Speaker(device: DeviceItem) : AlarmService(device) {
        /**
         * Stays null unless addToQueue runs, so the test's !! fails when the tap never reaches the
         * speaker.
         */
        var saved: Triple<ListInfoItem, String, Int>? = null
        override fun start() {}
        /**
         * Answers at once on the caller's thread, with a QueueContext that holds an empty KeyList.
         */
        override fun fetchQueueContext(callback: ResultCallback) = callback.onSuccess(mapOf("QueueContext" to "<KeyList></KeyList>"))
        override fun addToQueue(item: ListInfoItem, imageUrl: String, presets: List<PresetItem>, index: Int, callback: ResultCallback) {
            saved = Triple(item, imageUrl, index)
            // The presets argument is ignored, and the empty reply lets the caller carry on as it
            // would after a save.
            callback.onSuccess(emptyMap<String, Any>())
        }
    }

    class Page : Fragment() {
        /**
         * An empty FrameLayout is enough, since the page only has to be a fragment attached to an
         * activity.
         */
        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, state: Bundle?): View = FrameLayout(inflater.context)
    }

    private val device = DeviceItem().apply { uuid = "uuid:preset-test"; devStatus.preset_key = 7 }
    private val speaker = Speaker(device)

    @Before
    fun joined() {
        val app = RuntimeEnvironment.getApplication()
        // The Host carries the device as currentDevice and the speaker as its service provider, so
        // the preset code reaches both through the app's statics.
        ZentaliaApplication.instance = Host().apply { currentDevice = device; setServiceProvider(speaker) }
        ZentaliaApplication.appResources = app.resources
        AppContext.init(app, MusicSourceManager.getInstance())
    }

    @After
    fun clear() {
        // Without this step, the next test would start with this test's Host and speaker.
        ZentaliaApplication.instance = null
        ZentaliaApplication.appResources = null
    }

    /**
     * Drains the main looper five times in a row, so that work posted by earlier queued callbacks
     * also runs.
     */
    private fun idle() = repeat(5) { shadowOf(Looper.getMainLooper()).idle() }

    @Test
    fun theTappedSlotGetsTheListAtItsOneBasedKey() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val page = Page()
        // commitNow attaches the page at once, before openPlayList is handed it.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, page).commitNow()
        val album = LPPlayMusicList().apply {
            header = LPPlayHeader().apply {
                headTitle = "Blue Album"; mediaType = "TRACK"; mediaSource = "Veltabex"; searchUrl = "albums/7/tracks"
            }
            setList(listOf(LPPlayItem().apply { trackId = "t1" }))
            account = LPAccount().apply { source = "Veltabex"; userId = "42" }
        }

        AppContext.playerManager.openPlayList(page, album)
        idle()
        val popup = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow
        val slots = popup.contentView.findViewById<AdapterView<*>>(ResourceIds.presetListView)
        assertEquals(6, slots.adapter.count)
        // Taps list position 1, which is the second slot; the asserts below expect it to be saved
        // with index 2, its one-based key.
        slots.performItemClick(null, 1, 1)
        idle()

        val (info, url, index) = speaker.saved!!
        assertEquals(2, index)
        assertTrue(info.queueName, info.queueName.startsWith("Blue Album"))
        assertEquals("Veltabex", info.sourceType)
        assertEquals("42", info.userName)
        // The image url is expected to carry the header's searchUrl, albums/7/tracks.
        assertTrue(url, url.contains("albums/7/tracks"))
    }
}
