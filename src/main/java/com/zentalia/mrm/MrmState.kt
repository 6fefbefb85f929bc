/*
 * Keeps process-wide settings in its companion: an enabled switch, true by default, and a timeout
 * in milliseconds that starts at 0.
 */
package com.zentalia.mrm

class MrmState private constructor() {
    interface MrmListener{
    }

    /**
     * Reads companion state, so the value is shared, not per instance.
     */
    fun getTimeoutMillis(): Long {
        return timeoutMillis
    }

    companion object {
        @JvmField
        val instance = MrmState()
        private var enabled = true

        @JvmStatic
        fun isEnabled(): Boolean {
            return enabled
        }

        @JvmStatic
        fun setEnabled(value: Boolean) {
            enabled = value
        }

        private var timeoutMillis:Long=0
    }

}
