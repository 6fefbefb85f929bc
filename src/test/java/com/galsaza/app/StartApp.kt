package com.galsaza.app

import android.app.Activity
import android.content.ContextWrapper
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.location.LocationManager
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.net.wifi.WifiManager
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.ValueCallback
import android.webkit.WebView
import android.widget.AdapterView
import android.widget.EditText
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import app.calvolin.ui.BaseProductUIBean
import app.ids.ResourceIds
import com.galsaza.view.component.ComponentButton
import com.galsaza.view.pagesmsccontent.ContainerActivity
import com.quavorio.discover.bean.BaseDevice
import com.quavorio.oobe.wifi.WiFiOOBEDialog
import com.quavorio.oobe.wifi.flow.SetupWifiUIState
import com.quavorio.product.list.MyProductsAdapter
import com.quavorio.webview.CustomJSBridge
import com.quavorio.webview.HybridTools.escapeJs
import com.quavorio.webview.HybridTools.unescapeJs
import okhttp3.FormBody
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONObject
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowNetworkInfo
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.ShadowWebView
import org.robolectric.shadows.ShadowWifiInfo
import org.robolectric.util.ReflectionHelpers
import java.io.File
import java.util.concurrent.TimeUnit

/**
 * Starts the app as Android does: the Application from the manifest, then the launcher activity;
 * follows each activity that the one on screen starts (the splash hands over after its delay), and
 * shows the screen that a user then sees: its visible texts on stdout and a PNG of it (of the dialog,
 * when one shows) in target/start.png, or at -Dstart.png=<path>. With -Dstart.activity=<class> (and
 * -Dstart.extras=key=value,...; true and false are passed as booleans, <class>{json} as that
 * Serializable class with those fields, <class>.class as that class), that activity is opened the same way after the start.
 * -Dstart.speakers and -Dstart.servers start stand-in hosts first (hosts.StartHosts); with
 * speakers, the app's own services are bound as Android binds them (the UPnP search runs), and the
 * legal terms of a first start are accepted on the privacy page, so that the home list shows
 * (with the cards of the speakers found, once their number has settled).
 * With -Dstart.tap=<card name> ('_' for a space), once the home list holds the card of that name (a
 * device's name, or one of a group card's), the card is tapped as a user taps it and the pages that
 * it opens are followed; a product offered first on the found-product card (one that asks for its
 * set-up) has that card tapped once, as a user sets it up; a Wi-Fi speaker's set-up that this opens
 * has its location tip tapped and the location allowed (the phone on Wi-Fi), and the start ends on
 * its network page, which waits for the user's network and password. With -Dstart.events=<eventName>:<json params>;... each event is then handed
 * to the page's JS bridge as its web page hands it, one after another, and the page's answer to
 * each is printed (`== event <name> -> <answer>`); the activity that an event opens is followed, and
 * its result, if it was started for one, goes back to the page once it finishes.
 * With -Dstart.steps=<step>;... a user's steps are then done on the screen on top, one after
 * another (`tap:<text>`, `swipe:left`, `type:<field>=<value>`, `form:<field>=<value>,...`, `wait:<seconds>`, `open:<class>,<extras>`, `back`, `allow`, `event:<name>:<json>`; see [AppStarter.doSteps]),
 * and what came of each is printed (`== step <step> -> <what happened>`).
 * Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp", shadows = [RecordingWebView::class, hosts.phone.HostNsdManager::class, hosts.phone.HostConnectivityManager::class]) // a phone's screen, on this machine's network
class StartApp {

    companion object {
        /** Before the Application is made: its services are bound for real when speakers are asked for. */
        @JvmStatic
        @BeforeClass
        fun bindServices() {
            if (!System.getProperty("start.speakers").isNullOrBlank()) {
                System.setProperty("robolectric.bindRealServices", "true")
            }
        }
    }

    @Test
    fun start() {
        hosts.StartHosts.start()
        // the pages' sounds play as on a device (Robolectric gives a media player only with media info)
        org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider { org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(1000, 0) }
        var activity = AppStarter.launch()
        val tap = System.getProperty("start.tap")?.takeIf { it.isNotBlank() }?.replace('_', ' ')
        val speakers = !System.getProperty("start.speakers").isNullOrBlank()
        if (activity is ContainerActivity && (tap != null || speakers)) {
            activity = AppStarter.acceptTerms(activity)
        }
        if (tap != null) {
            activity = AppStarter.tapCard(activity, tap)
        } else if (speakers) {
            AppStarter.awaitCards(activity, System.getProperty("start.speakers")!!.split(',').count { it.isNotBlank() })
        }
        System.getProperty("start.activity")?.takeIf { it.isNotBlank() }?.let { name ->
            activity = AppStarter.follow(AppStarter.open(AppStarter.intent(activity, name, System.getProperty("start.extras").orEmpty())))
        }
        val shown = arrayListOf(activity)
        val requestCodes = HashMap<Activity, Int>()
        System.getProperty("start.events")?.takeIf { it.isNotBlank() }?.let { events ->
            activity = AppStarter.sendEvents(activity, AppStarter.parseEvents(events), shown, requestCodes)
        }
        System.getProperty("start.steps")?.takeIf { it.isNotBlank() }?.let { steps ->
            activity = AppStarter.doSteps(steps.split(';').map { it.trim() }.filter { it.isNotEmpty() }, shown, requestCodes)
        }
        // the screen that a page fills from the speaker's first answers is printed once they came (3 s)
        repeat(30) { ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS); Thread.sleep(100) }
        println("== ${activity.javaClass.name}")
        AppStarter.visibleTexts(activity.window.decorView).forEach { println(it) }
        AppStarter.showingDialog()?.window?.decorView?.let { dialog ->
            println("== dialog")
            AppStarter.visibleTexts(dialog).forEach { println(it) }
        }
        AppStarter.popups().forEach { popup ->
            println("== popup")
            AppStarter.visibleTexts(popup).forEach { println(it) }
        }
        val file = File(System.getProperty("start.png")?.takeIf { it.isNotBlank() } ?: "target/start.png")
        AppStarter.writePng(AppStarter.showingDialog()?.window?.decorView ?: activity.window.decorView, file)
        println("== screen written to ${file.absolutePath}")
    }
}

/**
 * Web views as Robolectric shadows them, keeping every script that the app runs in a page with its
 * callback, so that a page's events can be answered as its web page answers them.
 */
@Implements(WebView::class)
class RecordingWebView : ShadowWebView() {
    @Implementation
    override fun evaluateJavascript(script: String?, callback: ValueCallback<String>?) {
        synchronized(scripts) { scripts += (script.orEmpty() to callback) }
        super.evaluateJavascript(script, callback)
    }

    companion object {
        val scripts = mutableListOf<Pair<String, ValueCallback<String>?>>()
    }
}

/** The start as Android performs it, shared by the start command and the start test. */
object AppStarter {

    /** Opens the launcher activity of the app's manifest and follows the hand-overs. */
    fun launch(): Activity {
        val app = RuntimeEnvironment.getApplication()
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)
            ?: error("the manifest names no launcher activity")
        // a new start: the pages of an earlier start in this process (a test's run before) are gone
        controllers.entries.toList().forEach { (page, controller) -> page.finish(); runCatching { controller.pause().stop().destroy() } }
        controllers.clear()
        return follow(open(intent))
    }

    /**
     * The intent for the activity [name] with [extras] (`key=value,...`: true and false as booleans,
     * `<class>{json}` as that Serializable class with those fields, `<class>.class` as that class).
     */
    fun intent(context: Activity, name: String, extras: String): Intent {
        val intent = Intent().setClassName(context, name)
        extras.split(Regex(",(?![^{]*})")).filter { '=' in it }.forEach {
            val value = it.substringAfter('=')
            if (value == "true" || value == "false") intent.putExtra(it.substringBefore('='), value.toBoolean())
            else if (Regex("[\\w.$]+\\.class").matches(value)) intent.putExtra(it.substringBefore('='), Class.forName(value.removeSuffix(".class")))
            else if (Regex("[\\w.$]+\\{.*}").matches(value)) intent.putExtra(it.substringBefore('='),
                com.google.gson.Gson().fromJson(value.substring(value.indexOf('{')), Class.forName(value.substringBefore('{'))) as java.io.Serializable)
            else intent.putExtra(it.substringBefore('='), value)
        }
        return intent
    }

    /** The controllers of the activities that [open] opened, so that [close] can end them. */
    private val controllers = java.util.WeakHashMap<Activity, org.robolectric.android.controller.ActivityController<*>>()

    @Suppress("UNCHECKED_CAST")
    fun open(intent: Intent): Activity {
        val type = Class.forName(intent.component!!.className) as Class<Activity>
        val controller = Robolectric.buildActivity(type, intent).setup()
        controllers[controller.get()] = controller
        return controller.get()
    }

    /**
     * Closes a page as the back key does: it finishes and is destroyed, so it no longer hears its speaker's updates;
     * a user's next tap comes later than its last update's throttle (a card's tap within 300 ms of it is dropped).
     */
    fun close(page: Activity) {
        page.finish()
        controllers.remove(page)?.pause()?.stop()?.destroy()
        Thread.sleep(500)
    }

    /** Lets time pass on the main looper and opens each activity that the one on screen starts. */
    fun follow(first: Activity, maxSteps: Int = 10): Activity {
        var activity = first
        repeat(maxSteps) {
            ShadowLooper.idleMainLooper(10, java.util.concurrent.TimeUnit.SECONDS)
            // a page package that the loading screen fetches (in real time) hands on to its page once it is at hand
            val loaded = System.currentTimeMillis() + 40_000
            while (activity is com.quavorio.product.list.LoadingDevControlResActivity && System.currentTimeMillis() < loaded &&
                shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() == null && shadowOf(activity).peekNextStartedActivity() == null) {
                ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS)
                Thread.sleep(100)
            }
            val next = shadowOf(activity).nextStartedActivity
                ?: shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
                ?: return activity
            // a system page (an intent that names no activity of the app) is not opened here, only told
            if (next.component == null) { println("==   not opened: the system's ${next.action}"); return activity }
            activity = open(next)
        }
        return activity
    }

    /** Accepts new legal terms on the privacy page through its buttons, as a user does, and follows on. */
    fun acceptTerms(privacy: Activity): Activity {
        listOf(ResourceIds.acceptButton, ResourceIds.action_button).forEach { id ->
            ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS)
            privacy.findViewById<View>(id)?.performClick()
        }
        return follow(privacy)
    }

    /**
     * Waits (up to [timeoutMs]) until the home list holds cards and their number has not changed
     * for 3 s once it reaches [expected] (a card a speaker started), or for 10 s below it.
     */
    fun awaitCards(home: Activity, expected: Int = 1, timeoutMs: Long = 60_000) {
        val deadline = System.currentTimeMillis() + timeoutMs
        var count = 0
        var since = System.currentTimeMillis()
        while (System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS)
            Thread.sleep(100)
            val now = homeList(home)?.adapter?.itemCount ?: 0
            if (now != count) {
                count = now
                since = System.currentTimeMillis()
            } else if (count > 0 && System.currentTimeMillis() - since > if (count >= expected) 3_000 else 10_000) {
                return
            }
        }
    }

    private fun homeList(home: Activity): RecyclerView? =
        views(home.window.decorView).filterIsInstance<RecyclerView>().firstOrNull { it.adapter is MyProductsAdapter }

    /**
     * Waits (up to [timeoutMs]) until the home list holds the card named [name], taps it as a user
     * does (a click on the card's view) and follows the pages that it opens.
     */
    fun tapCard(home: Activity, name: String, timeoutMs: Long = 60_000): Activity {
        val deadline = System.currentTimeMillis() + timeoutMs
        var setUp = false
        while (true) {
            val list = homeList(home)
            // a card holds a device, or a group of party lights
            val devices = { card: BaseProductUIBean<*> -> ((card.dataSource as? List<*>) ?: listOf(card.dataSource)).filterIsInstance<BaseDevice<*, *, *, *, *, *>>() }
            val cards = (list?.adapter as? MyProductsAdapter)?.getCurrentList()
            val position = cards?.indexOfFirst { card -> devices(card).any { it.getDeviceName() == name } } ?: -1
            // a user taps the card once the app's own connect to it (its spinner) has settled
            val settled = position >= 0 && devices(cards!![position]).none { it.isBtConnecting() }
            val card = list?.takeIf { settled }?.let { it.scrollToPosition(position); it.layoutNow(); it.findViewHolderForAdapterPosition(position)?.itemView }
            if (card != null) {
                val target = views(card).firstOrNull { it.hasOnClickListeners() } ?: card
                target.performClick()
                // a Bluetooth product's page opens once its BLE connect (in real time) has settled
                val opened = System.currentTimeMillis() + 40_000
                while (shadowOf(home).peekNextStartedActivity() == null && System.currentTimeMillis() < opened &&
                    shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() == null) {
                    ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
                    Thread.sleep(100)
                }
                return follow(home)
            }
            // a product that asks for its set-up first is offered on the found-product card: a user taps it once
            if (!setUp && card == null) foundCard(home, name)?.let { it.performClick(); setUp = true }
            // a Wi-Fi speaker's set-up waits for the user's steps (network, password): the start ends on its network page
            (ShadowDialog.getLatestDialog() as? WiFiOOBEDialog)?.takeIf { setUp && it.isShowing }?.let { return allowSetUp(home, it) }
            check(System.currentTimeMillis() < deadline) { "no card named $name on the home list: " + cards?.flatMap(devices)?.map { it.getDeviceName() } }
            // the main looper's time passes as real time does: the list's updates keep their order
            // with the app's Bluetooth scan and audio-link poll, which run in real time
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
            Thread.sleep(100)
        }
    }

    /**
     * The phone is on Wi-Fi with its location on; the user taps the Wi-Fi set-up's location tip and
     * allows the location on the system's dialog. Waits (up to 30 s) until the set-up has connected
     * to the speaker and shows its network page.
     */
    private fun allowSetUp(home: Activity, dialog: WiFiOOBEDialog): Activity {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app.getSystemService(LocationManager::class.java)).setLocationEnabled(true)
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).setNetworkInfo(ConnectivityManager.TYPE_WIFI,
            ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED))
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        views(dialog.window!!.decorView).firstOrNull { it is ComponentButton && it.isShown && it.hasOnClickListeners() }?.performClick()
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        shadowOf(home).lastRequestedPermission?.let { request ->
            shadowOf(app).grantPermissions(*request.requestedPermissions)
            @Suppress("DEPRECATION")
            home.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                IntArray(request.requestedPermissions.size) { PackageManager.PERMISSION_GRANTED })
        }
        val deadline = System.currentTimeMillis() + 30_000
        while (dialog.setupWifiState.value != SetupWifiUIState.MAIN && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
            Thread.sleep(100)
        }
        return home
    }

    /** `name:{json};name:{json}` into (name, params) pairs; a `;` inside the JSON stays in it. */
    fun parseEvents(text: String): List<Pair<String, String>> {
        val parts = mutableListOf<String>()
        var depth = 0
        var quoted = false
        var start = 0
        text.forEachIndexed { i, c ->
            when {
                c == '"' && (i == 0 || text[i - 1] != '\\') -> quoted = !quoted
                quoted -> {}
                c == '{' || c == '[' -> depth++
                c == '}' || c == ']' -> depth--
                c == ';' && depth == 0 -> { parts += text.substring(start, i); start = i + 1 }
            }
        }
        parts += text.substring(start)
        return parts.map { it.trim() }.filter { it.isNotEmpty() }
            .map { it.substringBefore(':').trim() to it.substringAfter(':', "{}").trim().ifEmpty { "{}" } }
    }

    /**
     * Hands each event to the JS bridge of the page on screen (or of the last page that had one),
     * as its web page does: the page's signal, then its queue when the app fetches it. Waits for
     * the app's answer to the event's callback id (up to the page's 15 s), meanwhile following the
     * activity that the event opens (one started for a result hands it back once it finishes), and
     * prints it; returns the activity on screen at the end.
     */
    fun sendEvents(first: Activity, events: List<Pair<String, String>>, shown: MutableList<Activity> = arrayListOf(first),
                   requestCodes: MutableMap<Activity, Int> = HashMap()): Activity {
        var page = first
        events.forEachIndexed { index, (name, params) ->
            shown.removeAll { it.isFinishing && shown.size > 1 }
            shown.lastOrNull { webView(it) != null }?.let { page = it }
            val view = webView(page) ?: error("no device page with a web view is on screen")
            val callbackId = "start_event_$index"
            val seen = synchronized(RecordingWebView.scripts) { RecordingWebView.scripts.size }
            (shadowOf(view).getJavascriptInterface("AndroidObj") as CustomJSBridge).sendDataToAndroid(null)
            val fetch = awaitScript(seen, 15_000) { it == "HMJSBridge._fetchQueue();" }
            val queue = JSONObject().put("handlerName", "customEvent").put("callbackID", callbackId)
                .put("data", JSONObject().put("eventName", name).put("params", JSONObject(params)))
            fetch?.second?.onReceiveValue("\"" + "[$queue]".escapeJs() + "\"")
            val answer = awaitScript(seen, 15_000, { step(shown, requestCodes) }) { "_handleMessageFromNative" in it && "\"responseID\":\"$callbackId\"" in it.unescapeJs() }
            println("== event $name -> " + (answer?.first?.let { bridgeBody(it).opt("responseData") } ?: "no answer in 15 s"))
            // what the app pushed to the page meanwhile (a get's value often comes as a notification), and in the next second
            awaitScript(seen, 1_000) { false }
            synchronized(RecordingWebView.scripts) { RecordingWebView.scripts.drop(seen).map { it.first } }
                .filter { "_handleMessageFromNative" in it }.map { bridgeBody(it) }
                .filter { it.optString("handlerName") == "notification" }.mapNotNull { it.optJSONObject("data") }
                .associateBy { it.optString("eventName") }.values
                .forEach { println("==   notification ${it.optString("eventName")} ${it.opt("params")}") }
            step(shown, requestCodes)
        }
        shown.removeAll { it.isFinishing && shown.size > 1 }
        return shown.last()
    }

    /**
     * Does a user's [steps] one after another on the screen on top (a popup window's views first,
     * then a showing dialog's, then those of the top activity of [shown]): `tap:<text>` taps ([tap])
     * the shown text view with that exact text (or the view with that content description, or
     * resource entry name or field name in its binding; a disabled one is not tapped; `tap:<text>#<k>` the k-th of those shown, `tap:<text>*<n>` taps it n times, 100 ms apart), `scroll` scrolls each
     * shown list or scroll view that can scroll down by its height, `touch:<name>@<x>,<y>` puts a finger down and lifts it ([press]) on the shown view of that resource entry or field name, at those fractions of its width and height (its centre without them; `@<x>,<y>><x2>,<y2>` moves it there before lifting it: a slider's drag from its thumb), once the shown windows are drawn as a phone draws them, `swipe:left` (`swipe:right`) drags a finger ([swipe]) across the
     * first shown view that can scroll that way (a pager: to its next, or previous, page), `type:<field>=<value>` sets the text of the shown EditText whose resource
     * entry name, field name in its binding or hint is <field> (`<field>#<k>`: the k-th such field), `enter:<field>` presses the keyboard's action key (the field's IME action) on that field, `mail:<address>[,<field>=<value>,...]` opens the link of the latest mail to that address as a browser does (posting its page's form with the values), `form:<field>=<value>,...` submits the form of the page in the
     * shown web view (the last one) with those values ([submitForm]; the answer's code and page text
     * or redirect are printed), `wait:<seconds>` lets that time pass, `open:<class>[,<key>=<value>...]` opens that activity with those extras as -Dstart.activity opens it ([intent]), `back` presses back on the top activity, `allow` allows the permissions that
     * the top activity asked for last (as a user does on the system's dialog), `event:<name>:<json>` hands the page on screen an event as [sendEvents] does, `wifi:<ssid>` puts the phone on that Wi-Fi network (as the user does in the system's settings) and gives the screen's windows the focus again (the user back in the app). After each, the main looper's time passes in real time (1 s, or the wait's) while the
     * activities opened are followed as [sendEvents] follows them, and it prints
     * `== step <step> -> <what happened>`: the activity on top (and a toast shown meanwhile), or
     * what the step didn't find. Returns the activity on top at the end.
     */
    fun doSteps(steps: List<String>, shown: MutableList<Activity>, requestCodes: MutableMap<Activity, Int>): Activity {
        steps.forEach { text ->
            val arg = text.substringAfter(':', "")
            val toasts = ShadowToast.shownToastCount()
            val roots = popups() + listOfNotNull(showingDialog()?.window?.decorView, shown.last().window.decorView)
            val shownView = { match: (View) -> Boolean -> roots.firstNotNullOfOrNull { root -> views(root).lastOrNull { it.isShown && match(it) } } }
            val missing = when (text.substringBefore(':')) {
                "tap" -> (Regex("(.*)\\*(\\d+)").matchEntire(arg)?.destructured?.let { (what, n) -> what to n.toInt() } ?: (arg to 1)).let { (named, times) ->
                    val k = named.substringAfterLast('#', "").toIntOrNull()
                    val what = if (k == null) named else named.substringBeforeLast('#')
                    val matches = { v: View -> (v as? TextView)?.text?.toString() == what || v.contentDescription?.toString() == what || idName(v) == what || fieldName(v) == what }
                    val view = if (k == null) shownView(matches) else roots.firstNotNullOfOrNull { root -> views(root).filter { it.isShown && matches(it) }.getOrNull(k - 1) }
                    when {
                        view == null -> "no view shows $what"
                        tapTarget(view)?.isEnabled == false -> "$what is disabled"
                        else -> { repeat(times) { tap(view); ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS) }; null }
                    }
                }
                "swipe" -> (mapOf("left" to 1, "right" to -1)[arg] ?: 0).let { direction ->
                    roots.firstNotNullOfOrNull { root -> views(root).firstOrNull { it.isShown && direction != 0 && it.canScrollHorizontally(direction) } }
                        ?.also { swipe(it, direction) }.let { if (it == null) "nothing to swipe $arg" else null }
                }
                "scroll" -> roots.flatMap { views(it) }.filter { it.isShown && it.canScrollVertically(1) }
                    .onEach { it.scrollBy(0, it.height) }.let { if (it.isEmpty()) "nothing to scroll" else null }
                "type" -> arg.substringBefore('=').let { named ->
                    val k = named.substringAfterLast('#', "").toIntOrNull()
                    val what = if (k == null) named else named.substringBeforeLast('#')
                    val matches = { v: View -> v is EditText && v.isShown && what in listOf(v.hint?.toString(), idName(v), fieldName(v)) }
                    (if (k == null) shownView(matches) else roots.firstNotNullOfOrNull { root -> views(root).filter(matches).getOrNull(k - 1) })
                        ?.let { (it as EditText).setText(arg.substringAfter('=')) }.let { if (it == null) "no field $named" else null }
                }
                "enter" -> (shownView { it is EditText && arg in listOf(it.hint?.toString(), idName(it), fieldName(it)) } as? EditText)
                    ?.let { it.onEditorAction(it.imeOptions and android.view.inputmethod.EditorInfo.IME_MASK_ACTION) }.let { if (it == null) "no field $arg" else null }
                "form" -> (shownView { it is WebView } as? WebView)?.let { web ->
                    submitForm(web, arg.split(',').associate { it.substringBefore('=') to it.substringAfter('=') }).let { println("==   form answered ${it.first}: ${it.second}") }
                }.let { if (it == null) "no web view" else null }
                "mail" -> hosts.cloud.CloudServers.cloud?.accounts?.mail?.get(arg.substringBefore(',').lowercase())?.lastOrNull()?.let { message ->
                    openLink(message.substringAfterLast(' ').toHttpUrl(), arg.split(',').drop(1).associate { it.substringBefore('=') to it.substringAfter('=') })
                        .let { println("==   mail link answered ${it.first}: ${it.second}") }
                }.let { if (it == null) "no mail to ${arg.substringBefore(',')}" else null }
                "back" -> { shown.last().onBackPressed(); null }
                "allow" -> shadowOf(shown.last()).lastRequestedPermission?.let { request ->
                    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(*request.requestedPermissions)
                    @Suppress("DEPRECATION")
                    shown.last().onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                        IntArray(request.requestedPermissions.size) { PackageManager.PERMISSION_GRANTED })
                }.let { if (it == null) "no permission asked" else null }
                "event" -> runCatching { sendEvents(shown.last(), parseEvents(arg), shown, requestCodes) }.exceptionOrNull()?.message
                "wifi" -> shadowOf(RuntimeEnvironment.getApplication().getSystemService(WifiManager::class.java))
                    .setConnectionInfo(ShadowWifiInfo.newInstance().also { shadowOf(it).setSSID(arg) }).also {
                        roots.forEach { ReflectionHelpers.callInstanceMethod<Any>(it.viewTreeObserver, "dispatchOnWindowFocusChange",
                            ReflectionHelpers.ClassParameter.from(Boolean::class.javaPrimitiveType, true)) }
                    }.let { null }
                "touch" -> shownView { arg.substringBefore('@') in listOf(idName(it), fieldName(it)) }?.also { view ->
                    roots.forEach { drawn(it) }
                    arg.substringAfter('@', "0.5,0.5").split('>').map { at -> at.split(',').map { it.toFloat() } }
                        .let { at -> press(view, view.width * at.first()[0], view.height * at.first()[1], view.width * at.last()[0], view.height * at.last()[1]) }
                }.let { if (it == null) "no view shows ${arg.substringBefore('@')}" else null }
                "open" -> { shown += follow(open(intent(shown.last(), arg.substringBefore(','), arg.substringAfter(',', "")))); null }
                "wait" -> null
                else -> "no such step"
            }
            val end = System.currentTimeMillis() + if (text.startsWith("wait:")) ((arg.toDoubleOrNull() ?: 0.0) * 1000).toLong() else 1000
            while (System.currentTimeMillis() < end) {
                ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
                step(shown, requestCodes)
                Thread.sleep(100)
            }
            shown.removeAll { it.isFinishing && shown.size > 1 }
            val toast = toastText()?.takeIf { ShadowToast.shownToastCount() > toasts }?.let { ", toast \"$it\"" }.orEmpty()
            println("== step $text -> " + (missing ?: shown.last().javaClass.name + toast))
        }
        return shown.last()
    }

    /**
     * What the browser does with the form of the page that [web] shows: fetches the page, fills its
     * form's fields with [values] (the others keep the page's values), posts it to the form's action
     * and hands the redirect that it answers to the web view's own client, as the web view hands it.
     * The answer's code, and its redirect or, without one, the text of its page.
     */
    fun submitForm(web: WebView, values: Map<String, String>): Pair<Int, String> {
        val url = shadowOf(web).lastLoadedUrl.toHttpUrl()
        val http = OkHttpClient.Builder().followRedirects(false).build()
        val page = http.newCall(Request.Builder().url(url).build()).execute().use { it.body!!.string() }
        return postForm(http, url, page, values) { shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, it) }
    }

    /**
     * What the browser does with a mail's link that the user opens: fetches its page and, given
     * [values], posts the page's form filled with them. The answer's code and the text of its page.
     */
    fun openLink(url: okhttp3.HttpUrl, values: Map<String, String>): Pair<Int, String> {
        val http = OkHttpClient.Builder().followRedirects(false).build()
        val (code, page) = http.newCall(Request.Builder().url(url).build()).execute().use { it.code to it.body!!.string() }
        if (values.isEmpty() || "<form" !in page) return code to page.replace(Regex("(\\s*<[^>]*>\\s*)+"), " ").trim()
        return postForm(http, url, page, values) {}
    }

    /** Posts the form of [page] (fetched from [url]) with [values], handing a redirect that it answers to [redirect]. */
    private fun postForm(http: OkHttpClient, url: okhttp3.HttpUrl, page: String, values: Map<String, String>, redirect: (String) -> Unit): Pair<Int, String> {
        val attr = { tag: String, name: String -> Regex("\\b$name=\"([^\"]*)\"").find(tag)?.groupValues?.get(1) }
        val form = FormBody.Builder()
        Regex("<input[^>]*>").findAll(page).forEach { input -> attr(input.value, "name")?.let { form.add(it, values[it] ?: attr(input.value, "value").orEmpty()) } }
        val action = url.resolve(Regex("<form[^>]*>").find(page)?.value?.let { attr(it, "action") }.orEmpty())!!
        http.newCall(Request.Builder().url(action).post(form.build()).build()).execute().use { answer ->
            val location = answer.header("Location")?.also(redirect)
            return answer.code to (location ?: answer.body!!.string().replace(Regex("(\\s*<[^>]*>\\s*)+"), " ").trim())
        }
    }

    /** The latest dialog while it shows and the activity that it belongs to is not finishing. */
    fun showingDialog() = ShadowDialog.getLatestDialog()?.takeIf { dialog ->
        dialog.isShowing && generateSequence(dialog.context) { (it as? ContextWrapper)?.baseContext }.filterIsInstance<Activity>().firstOrNull()?.isFinishing != true
    }

    /** The text of the latest toast (of its view's first text view, for a toast of its own view). */
    fun toastText(): String? = ShadowToast.getTextOfLatestToast()?.toString()
        ?: ShadowToast.getLatestToast()?.view?.let { v -> views(v).filterIsInstance<TextView>().firstOrNull()?.text?.toString() }

    /** The popup windows shown over the activities. */
    fun popups(): List<View> {
        val global = Class.forName("android.view.WindowManagerGlobal").getMethod("getInstance").invoke(null)
        @Suppress("UNCHECKED_CAST")
        val windows = global.javaClass.getDeclaredField("mViews").apply { isAccessible = true }.get(global) as List<View>
        return windows.filter { it.isShown && it.javaClass.name.contains("Popup") }
    }

    /**
     * A finger's drag across [view]: down at one side, then moved 3/4 of its width in 12 moves 16 ms
     * apart (the looper's time passing between them), and up; leftwards for [direction] 1 (the next
     * page of a pager), rightwards for -1.
     */
    private fun swipe(view: View, direction: Int) {
        val down = SystemClock.uptimeMillis()
        val from = view.width * (4 + 3 * direction) / 8f
        val touch = { action: Int, x: Float ->
            MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, view.height / 2f, 0).also { view.dispatchTouchEvent(it); it.recycle() }
        }
        touch(MotionEvent.ACTION_DOWN, from)
        for (move in 1..12) {
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS)
            touch(MotionEvent.ACTION_MOVE, from - direction * view.width * 3 / 4f * move / 12)
        }
        touch(MotionEvent.ACTION_UP, from - direction * view.width * 3 / 4f)
    }

    /** A finger put down on [view] at ([x], [y]), moved to ([toX], [toY]) in 12 moves (none when they are the same point) and lifted there. */
    private fun press(view: View, x: Float, y: Float, toX: Float = x, toY: Float = y) {
        val down = SystemClock.uptimeMillis()
        val moves = if (toX == x && toY == y) 0 else 12
        (listOf(MotionEvent.ACTION_DOWN to 0) + (1..moves).map { MotionEvent.ACTION_MOVE to it } + listOf(MotionEvent.ACTION_UP to moves)).forEach { (action, move) ->
            val f = if (moves == 0) 0f else move / moves.toFloat()
            MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x + (toX - x) * f, y + (toY - y) * f, 0).also { view.dispatchTouchEvent(it); it.recycle() }
            ShadowLooper.idleMainLooper(if (action == MotionEvent.ACTION_MOVE) 16 else 100, TimeUnit.MILLISECONDS)
        }
    }

    /**
     * A user's tap on [view]: its nearest clickable ancestor-or-self is clicked, pressed while it is (as a
     * finger presses it: some listeners act only on a pressed view), or the list item (of an AdapterView)
     * that holds it.
     */
    private fun tap(view: View): Boolean? {
        val target = tapTarget(view) ?: return null
        val list = target.parent as? AdapterView<*>
        if (target.isClickable || list == null) {
            target.isPressed = true
            return target.performClick().also { target.isPressed = false }
        }
        val position = list.getPositionForView(target)
        return list.performItemClick(target, position, list.getItemIdAtPosition(position))
    }

    private val bindingOf = ViewDataBinding::class.java.getDeclaredMethod("getBinding", View::class.java).apply { isAccessible = true }

    private fun tapTarget(view: View) = generateSequence(view) { it.parent as? View }.firstOrNull { it.isClickable || it.parent is AdapterView<*> }

    private fun idName(view: View) = if (view.id > 0) runCatching { view.resources.getResourceEntryName(view.id) }.getOrNull() else null

    /** The view's field name in the binding that holds it (its layout's ids are often only numbered). */
    private fun fieldName(view: View) =
        generateSequence(view) { it.parent as? View }.firstNotNullOfOrNull { bindingOf.invoke(null, it) as ViewDataBinding? }?.let { binding ->
            generateSequence<Class<*>>(binding.javaClass) { it.superclass }.flatMap { it.declaredFields.asSequence() }
                .firstOrNull { View::class.java.isAssignableFrom(it.type) && it.apply { isAccessible = true }.get(binding) === view }?.name
        }

    /**
     * Follows the activity that the one on top of [shown] starts (its request code kept in
     * [requestCodes]); once the top one finishes, it leaves [shown] and, started for a result,
     * hands its result to the activity below, as Android does.
     */
    private fun step(shown: MutableList<Activity>, requestCodes: MutableMap<Activity, Int>) {
        val top = shown.last()
        if (top.isFinishing && shown.size > 1) {
            shown.removeAt(shown.size - 1)
            requestCodes.remove(top)?.takeIf { it >= 0 }?.let { shadowOf(shown.last()).receiveResult(top.intent, shadowOf(top).resultCode, shadowOf(top).resultIntent) }
        }
        val next = shadowOf(top).nextStartedActivity ?: shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity ?: return
        // a system page (an intent that names no activity of the app) is not opened here, only told
        if (next.component == null) return println("==   not opened: the system's ${next.action}")
        val requestCode = shadowOf(top).peekNextStartedActivityForResult()?.requestCode ?: -1
        shown += follow(open(next).also { requestCodes[it] = requestCode })
    }

    /** The JSON that a HMJSBridge._handleMessageFromNative("...") script hands the page. */
    private fun bridgeBody(script: String) = JSONObject(script.substringAfter("(\"").substringBeforeLast("\")").unescapeJs())

    private fun webView(activity: Activity): WebView? =
        views(activity.window.decorView).filterIsInstance<WebView>()
            .firstOrNull { shadowOf(it).getJavascriptInterface("AndroidObj") is CustomJSBridge }

    /** The first script run in a page from [from] on that [matches], letting the app's time pass. */
    private fun awaitScript(from: Int, timeoutMs: Long, tick: () -> Unit = {}, matches: (String) -> Boolean): Pair<String, ValueCallback<String>?>? {
        val deadline = System.currentTimeMillis() + timeoutMs
        while (System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
            tick()
            synchronized(RecordingWebView.scripts) {
                RecordingWebView.scripts.drop(from).firstOrNull { matches(it.first) }?.let { return it }
            }
            Thread.sleep(100)
        }
        return null
    }

    /** The found-product card (outside the home list) that shows the product named [name]. */
    private fun foundCard(home: Activity, name: String): View? {
        val inList = homeList(home)?.let { views(it).toSet() }.orEmpty()
        return views(home.window.decorView).filter { it.isShown && it.hasOnClickListeners() && it !in inList }
            .filter { card -> views(card).any { (it as? TextView)?.text?.toString() == name } }.minByOrNull { views(it).size }
    }

    private fun RecyclerView.layoutNow() {
        measure(View.MeasureSpec.makeMeasureSpec(width.coerceAtLeast(1080), View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(height.coerceAtLeast(1920), View.MeasureSpec.EXACTLY))
        layout(left, top, left + measuredWidth, top + measuredHeight)
    }

    private fun views(view: View): List<View> =
        listOf(view) + ((view as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

    fun visibleTexts(view: View): List<String> {
        if (!view.isShown) return emptyList()
        val own = (view as? TextView)?.text?.toString()?.trim()?.takeIf { it.isNotEmpty() }
        val children = (view as? ViewGroup)?.let { group ->
            (0 until group.childCount).flatMap { visibleTexts(group.getChildAt(it)) }
        }.orEmpty()
        return listOfNotNull(own) + children
    }

    /** A window's [view] drawn into a bitmap of its size, as a phone draws a window when it shows. */
    fun drawn(view: View): Bitmap =
        Bitmap.createBitmap(view.width.coerceAtLeast(1), view.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888).also { view.draw(Canvas(it)) }

    fun writePng(view: View, file: File) {
        val bitmap = drawn(view)
        file.parentFile?.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
