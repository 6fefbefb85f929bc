package com.quavorio

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit
import com.galsaza.app.ZentaliaApplication

class FirebaseLogEventStatus {
    companion object {
        private const val PREF_NAME = "firebase_log_event_status"
        /**
         * Fetched when the companion first loads, so ZentaliaApplication.instance must already be
         * set by then.
         */
        private val prefs = ZentaliaApplication.instance.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
        fun getPrefs(): SharedPreferences = prefs
        fun clear() {
            getPrefs().edit { clear() }
        }
    }

}
