package com.quavorio

import com.quavorio.log.DebugLog

class EventLogManager {
    private val lastReportTimes = HashMap<String?, Long>()
    private var tracker: EventRecord? = null

    companion object {
        @JvmStatic
        val instance = EventLogManager()
    }

    fun logEvent() {
        // A null tracker passes both checks, and flush then does nothing. An event is dropped only
        // when canSubmit is false or it repeats within 5 s.
        if (isTrackingEnabled() != false && tracker?.let { shouldReport(it.getEventName()) } != false) {
            flush()
        }
    }

    private fun isTrackingEnabled(): Boolean? {
        return tracker?.canSubmit()
    }

    private fun flush() {
        tracker?.reset()
    }

    private fun shouldReport(eventName: String?): Boolean {
        val lastReportTime = lastReportTimes[eventName]
        // The time is stored only when an event is accepted, so rejected calls do not restart the
        // window. With calls at 0 s, 4 s and 8 s, only the one at 4 s is rejected.
        if (lastReportTime == null) {
            lastReportTimes[eventName] = System.currentTimeMillis()
            return true
        }
        val now = System.currentTimeMillis()
        // report in a interval of less or equals than 5s is regarded as unexpected error
        if (now - lastReportTime <= 5000) {
            DebugLog.warn(
                "CoulsonManager",
                "logEvent - EventName : $eventName is not valid since it reported many times in a short period of time"
            )
            return false
        }
        lastReportTimes[eventName] = now
        return true
    }
}
