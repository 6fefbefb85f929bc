package app.notify

import app.broadcast.isEvent
import com.google.gson.JsonObject

/**
 * Holds a single event check and keeps no state of its own.
 */
object SleepTimerNotifier {
    /**
     * Checks whether the [payload] JSON represents a "notifySleepTimer" event.
     */
    fun isSleepTimerNotification(payload: JsonObject): Boolean =
        payload.isEvent("notifySleepTimer")
}
