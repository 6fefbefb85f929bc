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
        private var adapterFactory: WindowInfoTrackerDecorator = EmptyDecorator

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
                WindowMetricsCalculatorCompat, loadExtension(context)
            )
            return adapterFactory.decorate(backend)
        }

        /**
         * Uses the window extensions when they can be loaded, else falls back to the
         * backend created for the given [Context].
         */
        fun loadExtension(context: Context): WindowBackend {
            // Catching Throwable rather than Exception means errors such as missing classes also
            // lead to the fallback instead of failing create.
            val backend: WindowBackend? = try {
                val windowLayoutComponent: WindowLayoutComponent? = SafeWindowLayoutComponentProvider
                    .windowLayoutComponent
                // A null component also leaves backend null, so it takes the same fallback.
                windowLayoutComponent?.let { ExtensionWindowLayoutInfoBackend(it) }
            } catch (t: Throwable) {
                // DEBUG is a constant false, so this log never runs unless the flag is edited.
                if (DEBUG) {
                    Log.d(TAG, "Failed to load WindowExtensions")
                }
                null
            }
            // The context is only used on this fallback path.
            return backend ?: SidecarWindowBackend.getInstance(context)
        }
    }
}
