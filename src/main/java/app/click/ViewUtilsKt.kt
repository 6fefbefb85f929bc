/*
 * Kotlin helpers for views and activities: click debouncing, edge-to-edge bar styling that follows
 * night mode, AsyncListDiffer creation, visibility setters, a local route-result broadcast and RGB
 * color packing. The JvmName functions give Java callers static forms of the extensions.
 */
package app.click

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.activity.SystemBarStyle
import androidx.activity.enableEdgeToEdge
import androidx.core.view.children
import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.ids.StringIds
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import java.io.Serializable

/**
 * Each call wraps onClick in a new DebouncedClickListener with its default interval, which
 * replaces any listener set earlier.
 */
fun View.setDebouncedClickListener(onClick: (view: View) -> Unit) {
    this.setOnClickListener(object : DebouncedClickListener() {
        override fun onDebouncedClick(v: View) {
            onClick.invoke(v)
        }
    })
}

/** The system's night mode is on. */
private fun Context.isDarkMode(): Boolean =
    (resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES

/**
 * Both bars get the same style. In light mode the one scrim color is passed as both the light and
 * the dark scrim.
 */
fun ComponentActivity.setStatusBarStyle() {
    val barStyle = if (isDarkMode()) {
        SystemBarStyle.dark(
            getColor(StringIds.systemBarScrim)
        )
    } else {
        SystemBarStyle.light(
            getColor(StringIds.systemBarScrim),
            getColor(StringIds.systemBarScrim)
        )
    }

    enableEdgeToEdge(
        statusBarStyle = barStyle,
        navigationBarStyle = barStyle
    )
}

/** For a fragment: nothing while it has no activity. */
@JvmName("setStatusBarStyleOf")
fun setStatusBarStyle(activity: ComponentActivity?) {
    activity?.setStatusBarStyle()
}

/**
 * The differ is bound to this adapter, so list updates are dispatched to it.
 */
fun <T : Any> RecyclerView.Adapter<*>.createDiffer(
    areItemsTheSame: ((T, T) -> Boolean)? = null,
    areContentsTheSame: ((T, T) -> Boolean)? = null,
): AsyncListDiffer<T> {
    return AsyncListDiffer(this, object : DiffUtil.ItemCallback<T>() {
        override fun areItemsTheSame(oldItem: T, newItem: T): Boolean {
            // Without a comparator, items are the same only if they are the same instance
            return areItemsTheSame?.invoke(oldItem, newItem) ?: (oldItem === newItem)
        }

        // Without a comparator this returns false, so every matched item is reported as changed.
        override fun areContentsTheSame(oldItem: T, newItem: T): Boolean {
            return areContentsTheSame?.invoke(oldItem, newItem) ?: false
        }
    })
}

fun View.setGone() {
    this.visibility = View.GONE
}

@JvmName("setGoneOf")
fun setGone(view: View) = view.setGone()

fun View.setInvisible() {
    this.visibility = View.INVISIBLE
}

@JvmName("setInvisibleOf")
fun setInvisible(view: View) = view.setInvisible()

/**
 * Both the action and the extra name start with the concrete activity class name, so a receiver
 * must listen for that exact class's action.
 */
fun Activity.sendRouteResult(result: Serializable) {
    LocalBroadcastManager.getInstance(this).sendBroadcast(
        Intent(routeResultActionKey()).putExtra(routeResultExtraKey(), result)
    )
}

/**
 * Returns the first child of the android.R.id.content container, or null if the container is
 * missing or has no child.
 */
fun Activity.getContentView(): View? {
    return findViewById<ViewGroup?>(android.R.id.content)?.let {
        it.children.firstOrNull()
    }
}

@JvmName("sendRouteResultOf")
fun sendRouteResult(activity: Activity, result: Serializable) = activity.sendRouteResult(result)

private fun Activity.routeResultActionKey() = this::class.java.name + ".routeResultAction"

private fun Activity.routeResultExtraKey() = this::class.java.name + ".routeResult"

/**
 * Only the first three entries are read, as red, green and blue. A shorter list throws inside the
 * try and yields null.
 */
fun List<Int>.toColorInt(): Int? {
    return try {
        Color.rgb(this[0], this[1], this[2])
    } catch (e: Exception) {
        null
    }
}

/**
 * The alpha byte is dropped: 0xFF336699 gives [51, 102, 153].
 */
fun Int.toRgbList(): List<Int> {
    val red = (this shr 16) and 0xff
    val green = (this shr 8) and 0xff
    val blue = this and 0xff
    return listOf(red, green, blue)
}

fun View.setVisible() {
    this.visibility = View.VISIBLE
}

@JvmName("setVisibleOf")
fun setVisible(view: View) = view.setVisible()

/**
 * Keeps this color's RGB and replaces its alpha with opacity times 255, truncated. For example,
 * opacity 0.5 gives alpha 127.
 */
fun Int.withOpacity(opacity: Float): Int {
    val red = (this shr 16) and 0xff
    val green = (this shr 8) and 0xff
    val blue = this and 0xff
    val alpha = (0xff * opacity).toInt()
    return Color.argb(alpha, red, green, blue)
}
