/*
 * Reads and writes boolean and string settings in one private SharedPreferences file,
 * "app_lib_config", fetching it again on each call. Writes go through an editor and apply(), which
 * saves asynchronously.
 */
package config2

import android.content.Context
import android.content.SharedPreferences

object AppConfigPrefs
{
    private fun getPrefs(context: Context): SharedPreferences =
        context.getSharedPreferences("app_lib_config", Context.MODE_PRIVATE)

    fun getBoolean2(context: Context, key: String, default: Boolean): Boolean =
        getPrefs(context).getBoolean(key, default)

    fun getString2(context: Context, key: String?, default: String): String =
        getPrefs(context).getString(key, default) ?: default

    fun putBoolean(context: Context, key: String, value: Boolean)
    {
        val editor = getPrefs(context).edit()
        editor.putBoolean(key, value)
        editor.apply()
    }

    fun putString(context: Context, key: String?, value: String?)
    {
        val editor = getPrefs(context).edit()
        editor.putString(key, value)
        editor.apply()
    }
}
