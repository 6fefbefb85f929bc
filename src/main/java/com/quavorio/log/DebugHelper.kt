/*
 * Buffers log entries in a concurrent deque, but only after install has stored an application;
 * until then addLog drops every entry. Each add appends at the tail and then trims the oldest
 * entries from the head.
 */
package com.quavorio.log

import android.app.Application
import java.util.concurrent.ConcurrentLinkedDeque

/**
 * Keeps the most recent debug log entries in memory once installed on the application.
 */
object DebugHelper {
    private const val MAX_ENTRIES = 2000

    private val entries = ConcurrentLinkedDeque<LogEntry>()

    @Volatile
    private var application: Application? = null

    class LogEntry(val level: String, val tag: String, val message: String) {
        /**
         * Stamped when the entry is created, not when it is added.
         */
        val time: Long = System.currentTimeMillis()

        override fun toString(): String = "${LogTimeFormat.formatTimeMillis(time)} $level/$tag: $message"
    }

    @JvmStatic
    fun install(app: Application) {
        application = app
    }

    @JvmStatic
    fun addLog(entry: LogEntry) {
        if (application == null) return
        entries.addLast(entry)
        while (entries.size > MAX_ENTRIES) {
            entries.pollFirst()
        }
    }

    @JvmStatic
    fun addLogEntry(entry: LogEntry) = addLog(entry)
}
