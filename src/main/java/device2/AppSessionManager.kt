package device2

import android.app.Activity
import java.lang.ref.WeakReference

/**
 * Holds the activity that hosts the app's session (the music content pages) while it lives; on
 * release, when the app is closed, that activity is finished.
 */
class AppSessionManager private constructor() {

    private var activityRef: WeakReference<Activity>? = null

    fun attach(activity: Activity) {
        activityRef = WeakReference(activity)
    }

    fun release() {
        val activity = activityRef?.get()
        activityRef = null
        if (activity != null && !activity.isFinishing) {
            activity.finish()
        }
    }

    companion object {
        private val instance = AppSessionManager()

        @JvmStatic
        fun getInstance(): AppSessionManager = instance
    }
}
