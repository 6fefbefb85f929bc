package com.zentalia.utils

import android.app.Activity
import com.quavorio.log.DebugLog

/**
 * Called by some activities before super.onCreate ("so it applies before the content view is set").
 * It records the step.
 */
object ActivityBootstrap {

    @JvmStatic
    fun prepare(activity: Activity) {
        DebugLog.info("ActivityBootstrap", "prepare() >>> ${activity.javaClass.simpleName}")
    }
}
