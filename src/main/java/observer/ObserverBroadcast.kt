/*
 * Extension functions on DownloadObserver lists that deliver failure, progress and completion on
 * the main thread through MainThreadRunner. The remove variants first drop the key from the
 * observer map, then notify the receiver list.
 */
package observer

import com.ralteto.one.configuration.impl.MainThreadRunner
import com.ralteto.one.configuration.observer.FailureCode
import java.util.LinkedList

internal fun List<DownloadObserver>.broadcastFailure(code: FailureCode) =
    MainThreadRunner.runOnMainThread { notifyFailureEach(code) }

internal fun List<DownloadObserver>.removeAndBroadcastFailure(
    downloadObserverMap: HashMap<String, LinkedList<DownloadObserver>>,
    key: String,
    code: FailureCode
) {
    // Notification goes to the receiver list, not to the map entry, so observers are still told
    // after the key is removed. Later lookups by the key find nothing.
    downloadObserverMap.remove(key)
    broadcastFailure(code)
}

private fun List<DownloadObserver>.notifyFailureEach(code: FailureCode) {
    // Observers are called in list order inside a single posted task.
    for (observer in this) observer.onFailure(code)
}

internal fun List<DownloadObserver>.broadcastProgress(progress: Float) =
    MainThreadRunner.runOnMainThread { notifyProgressEach(progress) }

private fun List<DownloadObserver>.notifyProgressEach(progress: Float) {
    for (observer in this) observer.onProgress2(progress)
}

internal fun List<DownloadObserver>.broadcastComplete() =
    MainThreadRunner.runOnMainThread { notifyCompleteEach() }

internal fun List<DownloadObserver>.removeAndBroadcastComplete(
    downloadObserverMap: HashMap<String, LinkedList<DownloadObserver>>,
    key: String
) {
    downloadObserverMap.remove(key)
    broadcastComplete()
}

private fun List<DownloadObserver>.notifyCompleteEach() {
    for (observer in this) observer.onComplete()
}
