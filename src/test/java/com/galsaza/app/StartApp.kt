package com.galsaza.app

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper
import java.io.File

/**
 * Starts the app as Android does: the Application from the manifest, then the launcher activity;
 * follows each activity that the one on screen starts (the splash hands over after its delay), and
 * shows the screen that a user then sees: its visible texts on stdout and a PNG of it in
 * target/start.png. With -Dstart.activity=<class> (and -Dstart.extras=key=value,...), that activity
 * is opened the same way after the start. -Dstart.speakers and -Dstart.servers start stand-in hosts
 * first (hosts.StartHosts). Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {

    @Test
    fun start() {
        hosts.StartHosts.start()
        var activity = AppStarter.launch()
        System.getProperty("start.activity")?.takeIf { it.isNotBlank() }?.let { name ->
            val intent = Intent().setClassName(activity, name)
            System.getProperty("start.extras").orEmpty().split(',').filter { '=' in it }.forEach {
                intent.putExtra(it.substringBefore('='), it.substringAfter('='))
            }
            activity = AppStarter.follow(AppStarter.open(intent))
        }
        println("== ${activity.javaClass.name}")
        AppStarter.visibleTexts(activity.window.decorView).forEach { println(it) }
        val file = File("target/start.png")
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
