package screen

import android.app.Activity
import com.quavorio.log.DebugLog

object ScreenAdapter {
    /** The screen adaptation: it only logs. */
    fun adapt(activity: Activity) = DebugLog.debug("ScreenAdapter", "adapt() >>> ${activity.javaClass.simpleName}")
}
