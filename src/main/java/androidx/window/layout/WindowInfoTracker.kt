package androidx.window.layout

import android.app.Activity
import android.content.Context
import android.util.Log
import androidx.window.extensions.layout.WindowLayoutComponent
import kotlinx.coroutines.flow.Flow

/**
 * Tracks the [WindowLayoutInfo] of windows and delivers updates when it changes.
 */
interface WindowInfoTracker {
    /** Returns a flow to follow the current [WindowLayoutInfo] for the given activity.  */
    fun windowLayoutInfo(activity: Activity): Flow<WindowLayoutInfo>
    companion object {
        private val DEBUG = false
        private val TAG = WindowInfoTracker::class.simpleName

        /** Decorator applied to every created [WindowInfoTracker]. */
        private var adapterFactory: r_2 = h_2

        /**
         * Provides a [WindowInfoTracker] for the given [Context].
         *
         * @param context the [Context] to track.
         * @return a new instance of the [WindowInfoTracker] interface.
         */
        @JvmStatic
        fun create(context: Context): WindowInfoTracker {
            // Each call builds a new backend and passes it through adapterFactory; no tracker is
            // cached here.
            val backend = WindowInfoTrackerImpl(
                w_2, loadExtension(context)
            )
            return adapterFactory.a(backend)
        }

        /**
         * Uses the window extensions when they can be loaded, else falls back to the
         * backend created for the given [Context].
         */
        fun loadExtension(context: Context): p_2 {
            // Catching Throwable rather than Exception means errors such as missing classes also
            // lead to the fallback instead of failing create.
            val backend: p_2? = try {
                val windowLayoutComponent: WindowLayoutComponent? = SafeWindowLayoutComponentProvider
                    .m()
                // A null component also leaves backend null, so it takes the same fallback.
                windowLayoutComponent?.let { j_2(it) }
            } catch (t: Throwable) {
                // DEBUG is a constant false, so this log never runs unless the flag is edited.
                if (DEBUG) {
                    Log.d(TAG, "Failed to load WindowExtensions")
                }
                null
            }
            // The context is only used on this fallback path.
            return backend ?: n_2.a(context)
        }
    }
}
