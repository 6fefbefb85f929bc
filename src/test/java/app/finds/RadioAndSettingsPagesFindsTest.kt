/*
 * Opens settings and radio pages inside a bare FragmentActivity, handing each page the data its
 * caller would, and checks what the page shows or asks for. Pages are added to
 * android.R.id.content with commitNow, so their views exist as soon as open returns. Asynchronous
 * work is waited for with idleUntil, which pumps the main looper. The last case uses no view: it
 * converts a featured station into album info and checks the preset URL it builds. The qualifier
 * fixes one screen size for every case.
 */
package app.finds

import android.os.Bundle
import android.os.Looper
import android.webkit.WebView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import alexa.AlexaServiceHelper
import app.iheart.items.IHeartStation
import app.iheart.items.SearchSongItem
import app.jalsalin.JalsaLinSession
import app.locale2.JsonUtils
import app.parser.ApiEndpoints
import com.galsaza.action.lpmsdblib.bean.jalsalin.LPiHeartPlayItem
import com.galsaza.model.DataFragInfo
import com.galsaza.model.DeviceItem
import com.galsaza.model.newiheartradio.NIHeartRadioGetUserInfoItem
import com.galsaza.model.newiheartradio.model.JalsaLinAlbumInfo
import com.galsaza.view.dlg.SongOptionsDialog
import com.galsaza.view.pagesmsccontent.PrivacyDetail
import com.galsaza.view.pagesmsccontent.menu_favorite.FragFavoriteJalsaLinTemp
import com.galsaza.view.pagesmsccontent.menu_settings.EnterFromType
import com.galsaza.view.pagesmsccontent.menu_settings.jblone.FragAmazonAlexaStatus
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Settings and radio pages: each case opens a page, or converts an item, as its caller does. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class RadioAndSettingsPagesFindsTest {

    /**
     * Built on first use; JUnit makes a new instance for each test, so each case gets its own
     * activity.
     */
    private val activity by lazy { Robolectric.buildActivity(FragmentActivity::class.java).setup().get() }

    /**
     * commitNow runs the transaction before returning, so requireView works right after open.
     */
    private fun open(page: Fragment) =
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, page).commitNow()

    /**
     * Makes up to 300 rounds of a 10 ms sleep and a main-looper idle, about 3 seconds. It never
     * fails on its own, so each caller asserts afterwards.
     */
    private fun idleUntil(done: () -> Boolean) {
        repeat(300) { if (!done()) { Thread.sleep(10); shadowOf(Looper.getMainLooper()).idle() } }
    }

    /** The Alexa status page asks the speaker handed over in fragInfo (none answers here) and lists it. */
    @Test
    fun alexaStatusPageAsksTheSpeakerOfItsFragInfo() {
        // The uuid is the value the final check compares.
        val device = DeviceItem().apply { uuid = "uuid:alexa-status"; IP = "127.0.0.1:1"; Name = "Kitchen" }
        // Clears the helper's shared items, so entries left by another case cannot end the wait
        // below early.
        AlexaServiceHelper.reset()
        open(FragAmazonAlexaStatus().apply {
            // frameId names the same container the page is added to.
            fragInfo = DataFragInfo().apply { deviceItem = device; frameId = android.R.id.content }
            enterFrom = EnterFromType.TYPE_SETTING
        })
        idleUntil { AlexaServiceHelper.items.isNotEmpty() }
        assertEquals(listOf(device.uuid), AlexaServiceHelper.items.map { it.uuid })
    }

    /** The favourite's options page shows the radio track that its caller hands over. */
    @Test
    fun favoriteRadioOptionsShowTheTrackHandedToThePage() {
        val song = SearchSongItem().apply { trackId = "t7"; trackName = "Salt and Brass" }
        open(FragFavoriteJalsaLinTemp().apply {
            // The song travels as JSON, with its type named in itemRealName; the check below
            // expects the page to read the track name back from it.
            setPlayItem(LPiHeartPlayItem().apply { itemRealName = "SearchSongItem"; realItemJson = JsonUtils.toJson(song) })
        })
        // The options appear as a popup window; the cast fails if the latest popup is anything
        // else.
        val options = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow as SongOptionsDialog
        assertEquals(listOf("Salt and Brass"), options.albumList.map { it.title })
    }

    /** The privacy page loads the address, and shows the title, of the page type given in its arguments. */
    @Test
    fun privacyDetailLoadsTheUrlOfItsArguments() {
        val page = PrivacyDetail().apply {
            // pageType 1 selects the title checked below.
            arguments = Bundle().apply { putString("url", "http://127.0.0.1/privacy.html"); putInt("pageType", 1) }
        }
        open(page)
        val web = page.requireView().findViewById<WebView>(ids.ResourceIds.webView)
        // lastLoadedUrl is the address the WebView shadow recorded from loadUrl.
        assertEquals("http://127.0.0.1/privacy.html", shadowOf(web).lastLoadedUrl)
        assertEquals("隐私政策", page.requireView().findViewById<TextView>(ids.ResourceIds.titleView).text.toString())
    }

    /** A featured station's preset URL names the station, not the user's profile. */
    @Test
    fun featuredStationPresetNamesTheStation() {
        // The saved profile id differs from the station's id, so a URL built from the profile
        // would not match.
        JalsaLinSession.getInstance().saveUserInfo(NIHeartRadioGetUserInfoItem().apply { profileId = "p-ann" }, "uuid:radio")
        val station = IHeartStation().apply { typeKey = "featured"; trackId = "f42"; trackName = "Focus" }
        val info = JalsaLinAlbumInfo.convert(station, "uuid:radio") as JalsaLinAlbumInfo
        // The expected URL fills the mood search format with the station's trackId, f42.
        assertEquals(String.format(ApiEndpoints.getMoodSearchUrl(), "f42"), info.presetSearchUrl)
    }
}
