// Stand-in for Spotify's tap sign-in (a sign-in service that can't be reached here): plain, it
// authorizes nobody; each sign-in answers failure and no activity result is its own.
package com.quavorio.streaming.spotify

import android.app.Activity
import android.content.Intent
import com.quavorio.discover.bean.CombinedDevice
import com.quavorio.log.DebugLog2
import kotlinx.coroutines.CoroutineScope

/** Spotify's tap sign-in for a speaker that supports it. */
class SpotifyTapManager(private val scope: CoroutineScope, private val device: CombinedDevice) {

    fun supportSpotifyTap(): Boolean =
        device.getFeatureSupportInfo()?.featureSupport?.isSupportSpotifyTap == true

    // Authorizes nobody: answers the failure value.
    fun startSpotifyAuth(context: TapContext): Result<Unit> {
        DebugLog2.warn(TAG) { "startSpotifyAuth() >>> sign-in not served" }
        return Result.failure(UnsupportedOperationException("Spotify tap sign-in not served"))
    }

    // Authorizes nobody: answers the failure value.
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
