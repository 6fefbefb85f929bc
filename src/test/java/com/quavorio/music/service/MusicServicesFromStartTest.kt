package com.quavorio.music.service

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.AdapterView
import android.widget.EditText
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.databinding.FullPlayerBinding
import com.galsaza.app.AppStarter
import com.galsaza.app.RecordingWebView
import com.galsaza.model.rhapsody.RhapsodyAlbumInfo
import com.galsaza.view.pagesmsccontent.ContainerActivity
import com.galsaza.view.pagesmsccontent.menu_favorite.FragMenuContentFavorite
import com.quavorio.discover.DeviceStore
import com.quavorio.discover.bean.CombinedDevice
import com.quavorio.music.player.FullPlayerActivity
import com.quavorio.webview.CommonHybridActivity
import com.quavorio.webview.CustomJSBridge
import com.quavorio.webview.HybridTools.escapeJs
import hosts.music.MusicServers
import hosts.speakers.one.OneSpeakers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import java.util.concurrent.TimeUnit

/**
 * The music services from the start, as a user meets them on the One speaker "Kitchen" (the
 * stand-in `one`) with the services' stand-ins: the page's music-service event opens a service
 * over the page; the user signs in (a wrong password first, refused), browses two pages and taps
 * an item, which the speaker then holds as its queue with the list's address (TIDAL's it plays, and
 * the full player offers its tracks; the Rhapsody-style service keeps a track's favourite added from
 * its full player's "more" dialog, which reads it back; a TuneIn station's full player pauses and plays it and offers
 * no favourite; TuneIn's stations are saved to the speaker's preset keys from a station's preset
 * list, which reads them back). On the legacy play
 * page the phone's volume keys set the speaker's volume; the legacy Cast-devices and Alexa
 * sign-out pages open in the page host; the legacy search finds a keyword at the services switched
 * on on their page; the favourites page shows the stations kept from a
 * service's options, and a tap plays one.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp", shadows = [RecordingWebView::class]) // a phone's screen
class MusicServicesFromStartTest {

    companion object {
        @JvmStatic
        @BeforeClass
        fun hosts() {
            // the stand-ins start before the Application does, which reads their addresses
            System.setProperty("start.servers", "cloud,tunein,tidal,veltabex,iheart,rhapsody,calmradio")
            System.setProperty("start.speakers", "one")
            System.setProperty("robolectric.bindRealServices", "true")
        }
    }

    private lateinit var page: Activity

    @Test
    fun eachServiceSignsInBrowsesAndPlaysOnTheSpeaker() {
        hosts.StartHosts.start()
        var home = AppStarter.launch()
        if (home is ContainerActivity) home = AppStarter.acceptTerms(home)
        page = AppStarter.tapCard(home, "Kitchen")
        val speaker = OneSpeakers.speaker("one")!!

        // TuneIn: the menu's settings row opens the sign-in page; the stations list plays a station by its stream
        service("TuneIn")
        await("Harbour Jazz FM")
        clickId("menuButton")
        click("setting")
        click("not logged in")
        assertEquals("refused at the sign-in page", 401, signInOnPage("wrong").first)
        assertTrue("the code traded for the account's token",
            signInOnPage("secret").second && MusicServers.server("tunein")!!.seen.any { it.startsWith("POST /account/refresh") })
        // the sign-in page closes itself once the speaker took the account (its httpapi, on port 443
        // where that can be bound), and shows again when the speaker refused it
        if (views().any { it is WebView && it.isShown && shadowOf(it).lastLoadedUrl?.contains("authorize") == true }) back()
        clickId("menuButton")
        click("home")
        click("Jazz") // the Jazz row's "more": the genre's page
        waitFor("the genre's page") { MusicServers.server("tunein")!!.seen.any { it.startsWith("GET /categories/jazz") } }
        click("Harbour Jazz FM")
        waitFor("the station's queue") { "Harbour Jazz FM" in speaker.queues }
        assertTrue(speaker.queues["Harbour Jazz FM"]!!.contains("<SearchUrl>${MusicServers.server("tunein")!!.url}tune/s501</SearchUrl>"))
        closeService()
        // its full player on the station: a live stream has no repeat, but its play/pause
        // shows, pauses the speaker and plays it again; its "more" offers no favourite for a station
        pageEvent("enterFullPlayer", "{}")
        val radio = AppStarter.follow(page)
        val onRadio = mutableListOf(page, radio)
        idle(2000)
        val controls = views(radio.window.decorView).firstNotNullOf { runCatching { DataBindingUtil.bind<ViewDataBinding>(it) }.getOrNull() as? FullPlayerBinding }
        assertTrue(controls.playButton.isShown && !controls.repeatButton.isShown)
        AppStarter.doSteps(listOf("tap:playButton"), onRadio, mutableMapOf())
        waitFor("the station paused") { "\"pause\"" in speaker.setting("PlayerState").toString() }
        idle(1100) // a second tap within a second is ignored
        AppStarter.doSteps(listOf("tap:playButton"), onRadio, mutableMapOf())
        waitFor("the station played again") { "\"play\"" in speaker.setting("PlayerState").toString() }
        AppStarter.doSteps(listOf("tap:menuButton"), onRadio, mutableMapOf())
        val moreTexts = { AppStarter.showingDialog()?.window?.decorView?.let { AppStarter.visibleTexts(it) }.orEmpty() }
        waitFor("the more dialog") { "Harbour Jazz FM" in moreTexts() }
        assertTrue(moreTexts().toString(), "favourite off format" !in moreTexts())
        AppStarter.showingDialog()!!.dismiss()
        radio.finish()
        // presets: a station row's play button offers its preset entry, the speaker's preset
        // list; its slot 1, then slot 2 of the list read again, take two stations at the speaker's keys
        // 1 and 2, and the list names both; a filled slot is replaced only once the user confirms
        listOf("Harbour Jazz FM" to 1, "City Pop Radio" to 2, "Night Drive 24" to 1).forEach { (station, slot) ->
            service("TuneIn")
            await(station)
            var row: View = views().last { it.isShown && it is TextView && it.text.toString() == station }
            while (views(row).none { idName(it) == "tunein_action_play" }) row = row.parent as View
            views(row).first { idName(it) == "tunein_action_play" }.performClick()
            idle()
            clickId("REMOVE_BUTTON")
            waitFor("the preset list") { views().any { it.isShown && idName(it) == "presetListView" } }
            click("$slot")
            if (slot == 1 && station != "Harbour Jazz FM") {
                // both saved stations listed; slot 1's replacement asked, and cancelled: key 1 keeps its station
                val listed = AppStarter.popups().flatMap { AppStarter.visibleTexts(it) }
                assertTrue(listed.toString(), listed.containsAll(listOf("Harbour Jazz FM", "City Pop Radio")))
                AppStarter.doSteps(listOf("tap:preset_Cancel"), mutableListOf(page), mutableMapOf())
                assertTrue(speaker.presets[1]!!.contains("<queueName>Harbour Jazz FM_#~"))
            } else waitFor("$station at key $slot") { speaker.presets[slot]?.contains("<queueName>${station}_#~") == true }
            clickId("presetCloseButton")
            closeService()
        }

        // TIDAL: its sign-in page; a page in the sections' layout (rising) and an album, whose track plays
        service("TIDAL")
        assertEquals(401, signInOnPage("wrong").first)
        signInOnPage("secret")
        await("txt rising")
        click("txt rising")
        await("Sunday Static")
        back()
        click("txt new albums")
        await("Blue Harbour")
        click("Blue Harbour")
        await("Harbour Lights")
        click("Harbour Lights")
        waitFor("the album's queue") { "Blue Harbour" in speaker.queues }
        assertTrue(speaker.queues["Blue Harbour"]!!.contains("/albums/201/tracks?"))
        closeService()
        // its full player: the speaker tells the queue's track and source, so the player offers
        // the queue, whose dialog lists the album's tracks; a tap on one plays it at the speaker, and the
        // player and its "more" dialog show it
        pageEvent("enterFullPlayer", "{}")
        val player = AppStarter.follow(page)
        val shown = mutableListOf(page, player)
        assertTrue(player is FullPlayerActivity)
        val dialogTexts = { AppStarter.showingDialog()?.window?.decorView?.let { AppStarter.visibleTexts(it) }.orEmpty() }
        AppStarter.doSteps(listOf("wait:2", "tap:queueIcon"), shown, mutableMapOf())
        waitFor("the queue's tracks") { dialogTexts().containsAll(listOf("Harbour Lights", "Salt and Brass")) }
        AppStarter.doSteps(listOf("tap:Salt and Brass"), shown, mutableMapOf())
        waitFor("the second track at the speaker") { speaker.setting("MediaSourceMetaData").toString().contains("\"title\":\"Salt and Brass\"") }
        waitFor("the second track on the player") { "Salt and Brass" in AppStarter.visibleTexts(player.window.decorView) }
        AppStarter.doSteps(listOf("tap:menuButton"), shown, mutableMapOf())
        waitFor("the track in the more dialog") { "Salt and Brass" in dialogTexts() }
        AppStarter.showingDialog()!!.dismiss()
        player.finish()

        // Rhapsody-style: a genre's page and its playlist, whose track plays the playlist
        service("Torraria")
        await("torraria_Login")
        type("usernameInput", "ann")
        type("passwordInput", "wrong")
        clickId("loginButton")
        waitFor("the refusal") { toast() == "torraria_Login_failed" }
        type("passwordInput", "secret")
        clickId("loginButton")
        await("Jazz")
        click("Jazz")
        await("Late Night Jazz")
        click("Late Night Jazz")
        await("Night Ferry")
        click("Night Ferry")
        waitFor("the playlist's queue") { "Late Night Jazz" in speaker.queues }
        assertTrue(speaker.queues["Late Night Jazz"]!!.contains("/v1/playlists/403/tracks?"))
        closeService()
        // its full player: the queue's other track, once the app holds its id, is added to the
        // favourites from the "more" dialog; the service keeps it, and the dialog opened again reads it on
        pageEvent("enterFullPlayer", "{}")
        val torraria = AppStarter.follow(page)
        val onTorraria = mutableListOf(page, torraria)
        AppStarter.doSteps(listOf("wait:2", "tap:queueIcon"), onTorraria, mutableMapOf())
        waitFor("the playlist's tracks") { "Salt and Brass" in dialogTexts() }
        AppStarter.doSteps(listOf("tap:Salt and Brass"), onTorraria, mutableMapOf())
        waitFor("the track's id at the app") { DeviceStore.getAllDevices().filterIsInstance<CombinedDevice>()
            .any { (it.wiFiDevice?.deviceItem?.devInfoExt?.albumInfo as? RhapsodyAlbumInfo)?.TrackId == "302" } }
        AppStarter.doSteps(listOf("tap:menuButton"), onTorraria, mutableMapOf())
        waitFor("the favourite row") { "favourite off format" in dialogTexts() }
        AppStarter.doSteps(listOf("tap:favourite off format"), onTorraria, mutableMapOf())
        waitFor("the add's toast") { toast() == "added to favourites" }
        AppStarter.doSteps(listOf("tap:menuButton"), onTorraria, mutableMapOf())
        waitFor("the favourite read back") { "favourite on format" in dialogTexts() }
        AppStarter.showingDialog()!!.dismiss()
        torraria.finish()

        // Veltabex-style: a tab's page, then an album of the new releases, whose track plays the album
        service("Veltabex")
        await("veltabex_Login")
        type("usernameInput", "ann")
        type("passwordInput", "wrong")
        clickId("loginButton")
        waitFor("the refusal") { toast() == "veltabex_Login_failed" }
        type("passwordInput", "secret")
        clickId("loginButton")
        await("Late Trains")
        clickId("tab_playlist")
        await("Road Songs")
        clickId("tab_new_release")
        click("Late Trains")
        await("Night Ferry")
        click("Night Ferry")
        waitFor("the album's queue") { "Late Trains" in speaker.queues }
        assertTrue(speaker.queues["Late Trains"]!!.contains("/album/get?album_id=202"))
        closeService()

        // jalsaLin: the user's stations tab, then a station of "For You", which plays live
        service("jalsaLin")
        await("jalsalin_Have_an_account__Log_in")
        clickId("loginButton")
        await("jalsalin_Log_In")
        type("emailEditText", "ann@example.com")
        type("passwordEditText", "wrong")
        idle(1500) // the app registers itself with the service first
        clickId("loginButton")
        waitFor("the refusal") { toast() == "User Login Failed." }
        type("passwordEditText", "secret")
        clickId("loginButton")
        await("City Pop Radio")
        clickId("rb_mysstations")
        waitFor("the user's stations asked") { MusicServers.server("iheart")!!.seen.any { it.startsWith("GET /profiles/p-ann/favorites") } }
        clickId("rb_foryou")
        click("City Pop Radio")
        waitFor("the station's queue") { "City Pop Radio" in speaker.queues }
        assertTrue(speaker.queues["City Pop Radio"]!!.contains("/live/s502</SearchUrl>"))
        // the options' favourite row keeps a station among the app's favourites; on one kept already it takes it out
        listOf("City Pop Radio" to "Favorite Success", "Quiet Keys" to "Favorite Success", "Quiet Keys" to "Delete Favorite Success",
            "Quiet Keys" to "Favorite Success").forEach { (station, answer) ->
            var row: View = views().last { it.isShown && it is TextView && it.text.toString() == station }
            while (views(row).none { idName(it) == "resourceIda" }) row = row.parent as View
            views(row).first { idName(it) == "resourceIda" }.performClick()
            idle()
            val toasts = ShadowToast.shownToastCount()
            clickId("playLayout")
            waitFor("\"$answer\" for $station") { ShadowToast.shownToastCount() > toasts && toast() == answer }
        }
        closeService()

        // calm radio: a category group, a category and its channel, which plays
        service("ElmeTec")
        await("btn login")
        type("username_input", "ann")
        type("password_input", "wrong")
        clickId("login_button")
        waitFor("the refusal") { toast() == "elmetec service exception txt" }
        type("password_input", "secret")
        clickId("login_button")
        await("Nature")
        click("Nature")
        await("Ocean")
        click("Rain")
        waitFor("the category's channels") { lastList("calm_radio_recycler_frag_calm_radio_index")?.findViewHolderForAdapterPosition(0) != null }
        lastList("calm_radio_recycler_frag_calm_radio_index")!!.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        await("Soft Rain")
        click("calm radio option play")
        waitFor("the channel's queue") { "Soft Rain" in speaker.queues }
        assertTrue(speaker.queues["Soft Rain"]!!.contains("<SearchUrl>wiimu_search://1101</SearchUrl>"))

        // the legacy play page (as -Dstart.activity opens it): the phone's volume keys reach the speaker
        page = AppStarter.follow(AppStarter.open(Intent().setClassName(page, "com.galsaza.view.pagesmsccontent.AllPlayControlActivity")))
        idle(1000)
        // its play panel has room: the play button is laid out on the page
        assertTrue(page.findViewById<android.view.View>(app.ids.ResourceIds.playPauseButton).height > 0)
        val before = speaker.volume
        repeat(2) { key(KeyEvent.KEYCODE_VOLUME_UP) }
        waitFor("the volume raised at the speaker") { speaker.volume > before }
        val raised = speaker.volume
        key(KeyEvent.KEYCODE_VOLUME_DOWN)
        waitFor("the volume lowered at the speaker") { speaker.volume < raised }

        // the legacy Cast-devices and Alexa multi-room sign-out pages, shown by the page host for
        // their class (as -Dstart.extras gives it): the Cast page's bar and the sign-out button show
        listOf("ChromecastBuiltInManageDeviceFragment" to "toolBar", "FragAmazonMRMLogout" to "btnSignOut").forEach { (fragment, shown) ->
            page = AppStarter.follow(AppStarter.open(Intent().setClassName(page, "com.galsaza.view.pagesmsccontent.ContainerActivity")
                .putExtra("TAG_NEW_FRAGMENT", Class.forName("com.galsaza.view.pagesmsccontent.menu_settings.$fragment"))))
            idle(1000)
            assertTrue("$fragment shows $shown", views().any { it.isShown && idName(it) == shown })
        }

        // the legacy search: TuneIn and TIDAL switched on on the services page (which the legacy
        // side menu opens); the search page finds "harbour" at their stand-ins: TuneIn's station, TIDAL's album
        page = AppStarter.doSteps(listOf("open:com.galsaza.view.pagesdevcenter.AddMoreServicesActivity", "tap:tune in", "tap:tidal label", "tap:Close",
            "open:com.galsaza.view.pagesmsccontent.ContainerActivity,TAG_NEW_FRAGMENT=com.galsaza.view.pagesmsccontent.FragMenuContentSearch.class",
            "tap:searchTrigger", "type:searchInput=harbour", "enter:searchInput", "wait:6", "tap:search_Stations"), mutableListOf(page), mutableMapOf())
        await("Harbour Jazz FM")
        AppStarter.doSteps(listOf("tap:search_Albums"), mutableListOf(page), mutableMapOf())
        await("Blue Harbour")

        // the legacy favourites page shows the kept stations, newest first; a tap plays one on the speaker
        page = AppStarter.follow(AppStarter.open(Intent().setClassName(page, "com.galsaza.view.pagesmsccontent.ContainerActivity")
            .putExtra("TAG_NEW_FRAGMENT", FragMenuContentFavorite::class.java)))
        idle(1000)
        assertEquals(listOf("Quiet Keys", "City Pop Radio"),
            views(lastList("stationList")!!).filter { it.isShown && idName(it) == "title" }.map { (it as TextView).text.toString() })
        click("Quiet Keys")
        waitFor("the favourite's queue") { speaker.queues["Quiet Keys"]?.contains("/live/s503</SearchUrl>") == true }
    }

    private fun key(code: Int) {
        page.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, code))
        page.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, code))
        idle(500)
    }

    /** The page's music-service event as the web page sends it: the service opens over the page. */
    private fun service(id: String) = pageEvent("enterMusicService", """{"id":"$id"}""")

    /**
     * The page's event [name] with its [params], as the web page sends it: the answer to the page's
     * queue fetch, not to a script (a notification) that the app runs in the page after it.
     */
    private fun pageEvent(name: String, params: String) {
        val view = (page as CommonHybridActivity).webView!!
        val seen = synchronized(RecordingWebView.scripts) { RecordingWebView.scripts.size }
        (shadowOf(view).getJavascriptInterface("AndroidObj") as CustomJSBridge).sendDataToAndroid(null)
        shadowOf(Looper.getMainLooper()).idle()
        val fetch = synchronized(RecordingWebView.scripts) { RecordingWebView.scripts.drop(seen).first { it.first == "HMJSBridge._fetchQueue();" } }
        val queue = """[{"handlerName":"customEvent","data":{"eventName":"$name","params":$params},"callbackID":"cb_$name"}]"""
        fetch.second!!.onReceiveValue("\"" + queue.escapeJs() + "\"")
        idle(1000)
    }

    /** Back out of the service's pages, as the back key does, to the device page. */
    private fun closeService() {
        val fragments = (page as FragmentActivity).supportFragmentManager
        while (fragments.backStackEntryCount > 0) back()
    }

    private fun back() {
        page.onBackPressed()
        idle(500)
    }

    /**
     * What the user's browser does on the service's sign-in page in its web view: submits its form
     * with "ann" and [password] ([AppStarter.submitForm]: the app's own web client takes the
     * redirect with the code). The page's answer, and whether it sent the browser on.
     */
    private fun signInOnPage(password: String): Pair<Int, Boolean> {
        lateinit var web: WebView
        waitFor("the sign-in page") { views().filterIsInstance<WebView>().lastOrNull { it.isShown && shadowOf(it).lastLoadedUrl?.contains("authorize") == true }?.also { web = it } != null }
        val (code, answer) = AppStarter.submitForm(web, mapOf("username" to "ann", "password" to password))
        idle(1500)
        return code to (code / 100 == 3 && answer.isNotEmpty())
    }

    /** A tap on the text's view (the topmost one), or on the row or the item that holds it. */
    private fun click(text: String) {
        val view = views().lastOrNull { it.isShown && it is TextView && it.text.toString() == text } ?: error("no \"$text\" on screen")
        var target: View = view
        while (!target.hasOnClickListeners()) {
            val parent = target.parent
            if (parent is AdapterView<*>) {
                val position = parent.getPositionForView(target)
                parent.performItemClick(target, position, parent.getItemIdAtPosition(position))
                idle()
                return
            }
            target = parent as? View ?: break
        }
        target.performClick()
        idle()
    }

    private fun clickId(name: String) {
        views().last { it.isShown && idName(it) == name }.performClick()
        idle()
    }

    private fun type(name: String, text: String) {
        views().filterIsInstance<EditText>().last { it.isShown && idName(it) == name }.setText(text)
    }

    private fun lastList(name: String): RecyclerView? = views().filterIsInstance<RecyclerView>().lastOrNull { it.isShown && idName(it) == name }

    private fun toast(): String? = AppStarter.toastText()

    private fun await(text: String) = waitFor("\"$text\" on screen") { views().any { it.isShown && it is TextView && it.text.toString() == text } }

    private fun idName(view: View) = if (view.id > 0) runCatching { view.resources.getResourceEntryName(view.id) }.getOrNull() else null

    /** The page's views, and those of a popup window shown over it. */
    private fun views(): List<View> = (listOf(page.window.decorView) + AppStarter.popups()).flatMap { views(it) }

    private fun views(view: View): List<View> =
        listOf(view) + ((view as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

    private val frame by lazy { Bitmap.createBitmap(411, 891, Bitmap.Config.ARGB_8888) }

    /** Time passes on the main looper and the screen is drawn, as a device draws its frames: running view animations end. */
    private fun idle(ms: Long = 300) {
        val end = System.currentTimeMillis() + ms
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
            page.window.decorView.takeIf { it.width > 0 }?.draw(Canvas(frame))
            Thread.sleep(50)
        }
    }

    private fun waitFor(what: String, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!condition()) {
            assertTrue("waited for $what", System.currentTimeMillis() < end)
            idle(200)
        }
    }
}
