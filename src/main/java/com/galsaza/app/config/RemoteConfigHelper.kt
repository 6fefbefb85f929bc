package com.galsaza.app.config

import android.content.Context
import android.content.SharedPreferences

/**
 * App-wide settings around the remote configuration: the app's version name and the beta-test
 * user id that a tester can set by hand. The id is kept in SharedPreferences, so it outlives the
 * process; initialize must run first (the application does it in onCreate).
 */
object RemoteConfigHelper {

    private var prefs: SharedPreferences? = null

    fun initialize(context: Context) {
        prefs = context.applicationContext.getSharedPreferences("remote_config_helper", Context.MODE_PRIVATE)
    }

    /** The installed version name, or null when the package can't be read. */
    fun getAppVersionName(context: Context): String? {
        return try {
            context.packageManager.getPackageInfo(context.packageName, 0).versionName
        } catch (e: Exception) {
            null
        }
    }

    fun getBetaTestUserId(): String? = prefs?.getString(KEY_BETA_TEST_USER_ID, null)

    fun hasBetaTestUserId(): Boolean = !getBetaTestUserId().isNullOrEmpty()

    /** null clears the id. */
    fun setBetaTestUserId(userId: String?) {
        prefs?.edit()?.apply {
            if (userId == null) remove(KEY_BETA_TEST_USER_ID) else putString(KEY_BETA_TEST_USER_ID, userId)
        }?.apply()
    }

    private const val KEY_BETA_TEST_USER_ID = "beta_test_user_id"
}
