package com.quavorio.streaming.spotify

import android.app.Activity
import android.content.Intent
import com.quavorio.discover.bean.CombinedDevice
import com.quavorio.log.DebugLog2
import kotlinx.coroutines.CoroutineScope

/**
 * Stands in for the Spotify tap sign-in (an authorization with the music service), which is not
 * served here: the tree gives no body for it, so nothing is authorised and no result is handled.
 */
class SpotifyTapManager(private val scope: CoroutineScope, private val device: CombinedDevice) {

    fun supportSpotifyTap(): Boolean =
        device.getFeatureSupportInfo()?.featureSupport?.isSupportSpotifyTap == true

    // The tree gives no sign-in exchange: log-only, answers the failure value.
    fun startSpotifyAuth(context: TapContext): Result<Unit> {
        DebugLog2.warn(TAG) { "startSpotifyAuth() >>> sign-in not served" }
        return Result.failure(UnsupportedOperationException("Spotify tap sign-in not served"))
    }

    // The tree gives no sign-in exchange: log-only, answers the failure value.
    fun startSpotifyAuthMoment(context: Activity): Result<Unit> {
        DebugLog2.warn(TAG) { "startSpotifyAuthMoment() >>> sign-in not served" }
        return Result.failure(UnsupportedOperationException("Spotify tap sign-in not served"))
    }

    // No sign-in request is ever started, so no result is ours: not handled.
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean = false

    companion object {
        private const val TAG = "SpotifyTapManager"
    }
}
