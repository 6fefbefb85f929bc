package com.galsaza.app

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.calvolin.ui.BaseProductUIBean
import app.ids.ResourceIds
import com.galsaza.view.pagesmsccontent.ContainerActivity
import com.quavorio.discover.bean.BaseDevice
import com.quavorio.product.list.MyProductsAdapter
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper
import java.io.File
import java.util.concurrent.TimeUnit

/**
 * Starts the app as Android does: the Application from the manifest, then the launcher activity;
 * follows each activity that the one on screen starts (the splash hands over after its delay), and
 * shows the screen that a user then sees: its visible texts on stdout and a PNG of it in
 * target/start.png, or at -Dstart.png=<path>. With -Dstart.activity=<class> (and
 * -Dstart.extras=key=value,...; true and false are passed as booleans), that activity is opened the
 * same way after the start.
 * -Dstart.speakers and -Dstart.servers start stand-in hosts first (hosts.StartHosts); with
 * speakers, the app's own services are bound as Android binds them (the UPnP search runs), and the
 * legal terms of a first start are accepted on the privacy page, so that the home list shows
 * (with the cards of the speakers found, once their number has settled).
 * With -Dstart.tap=<card name> ('_' for a space), once the home list holds the card of that name (a
 * device's name, or one of a group card's), the card is tapped as a user taps it and the pages that
 * it opens are followed. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp") // a phone's screen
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
            val intent = Intent().setClassName(activity, name)
            System.getProperty("start.extras").orEmpty().split(',').filter { '=' in it }.forEach {
                val value = it.substringAfter('=')
                if (value == "true" || value == "false") intent.putExtra(it.substringBefore('='), value.toBoolean())
                else intent.putExtra(it.substringBefore('='), value)
            }
            activity = AppStarter.follow(AppStarter.open(intent))
        }
        println("== ${activity.javaClass.name}")
        AppStarter.visibleTexts(activity.window.decorView).forEach { println(it) }
        val file = File(System.getProperty("start.png")?.takeIf { it.isNotBlank() } ?: "target/start.png")
        AppStarter.writePng(activity.window.decorView, file)
        println("== screen written to ${file.absolutePath}")
    }
}

/** The start as Android performs it, shared by the start command and the start test. */
object AppStarter {

    /** Opens the launcher activity of the app's manifest and follows the hand-overs. */
    fun launch(): Activity {
        val app = RuntimeEnvironment.getApplication()
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)
            ?: error("the manifest names no launcher activity")
        return follow(open(intent))
    }

    @Suppress("UNCHECKED_CAST")
    fun open(intent: Intent): Activity {
        val type = Class.forName(intent.component!!.className) as Class<Activity>
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    /** Lets time pass on the main looper and opens each activity that the one on screen starts. */
    fun follow(first: Activity, maxSteps: Int = 10): Activity {
        var activity = first
        repeat(maxSteps) {
            ShadowLooper.idleMainLooper(10, java.util.concurrent.TimeUnit.SECONDS)
            val next = shadowOf(activity).nextStartedActivity
                ?: shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
                ?: return activity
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
                val opened = System.currentTimeMillis() + 15_000
                while (shadowOf(home).peekNextStartedActivity() == null && System.currentTimeMillis() < opened &&
                    shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() == null) {
                    ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
                    Thread.sleep(100)
                }
                return follow(home)
            }
            check(System.currentTimeMillis() < deadline) { "no card named $name on the home list" }
            // the main looper's time passes as real time does: the list's updates keep their order
            // with the app's Bluetooth scan and audio-link poll, which run in real time
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
            Thread.sleep(100)
        }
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

    fun writePng(view: View, file: File) {
        val width = view.width.coerceAtLeast(1)
        val height = view.height.coerceAtLeast(1)
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        file.parentFile?.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
