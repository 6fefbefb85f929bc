/*
 * Logs the result of a queue backup request reported through ResultCallback. Success writes an
 * info line, and failure writes an error line. The success result map is ignored.
 */
package com.quavorio.moment

import com.quavorio.log.DebugLog2
import upnp.callback.ResultCallback

class BackupQueueListener : ResultCallback {
    private companion object {
        /**
         * Uses the view model's tag, so these lines group with its logs.
         */
        private const val TAG = "MomentViewModel"
    }

    override fun onSuccess(datamap: Map<Any?, Any?>?) {
        // DebugLog2 receives the message as a function rather than a built string.
        val d: () -> String = ::describeBackupSuccess
        DebugLog2.info(TAG, d)
    }

    override fun onError(error: Throwable?) {
        // A null error is still logged; the string template prints it as "null".
        val d: () -> String = { describeBackupFailure(error) }
        DebugLog2.error(TAG, d)
    }

    private fun describeBackupSuccess(): String {
        return "IDlnaQueryListener.onSuccess() >>> backup queue success."
    }

    private fun describeBackupFailure(throwable: Throwable?): String {
        return "IDlnaQueryListener.onFailure() >>> backup queue fail:$throwable"
    }
}
