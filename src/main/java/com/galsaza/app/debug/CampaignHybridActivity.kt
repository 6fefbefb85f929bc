package com.galsaza.app.debug

import android.app.Activity
import com.quavorio.log.DebugLog2

/**
 * The campaign hybrid page that the debug page opens with a typed URL. The tree gives neither the
 * page (no layout, bridge handlers or manifest entry) nor the extras it reads, so start only logs.
 */
class CampaignHybridActivity {

    companion object {
        private const val TAG = "CampaignHybridActivity"

        /** [arg]: the caller passes null; the tree doesn't say what it is. */
        fun start(activity: Activity, url: String, arg: Any?, orientation: String, verbose: Boolean) {
            DebugLog2.warn(TAG) { "start() >>> no campaign page in the tree, url[$url] orientation[$orientation] verbose[$verbose]" }
        }
    }
}
