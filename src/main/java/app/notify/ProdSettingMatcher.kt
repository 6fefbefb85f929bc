package app.notify

import app.broadcast.isEvent
import com.google.gson.JsonObject

object ProdSettingMatcher {
    /**
     * Check if this is a Prod Setting notification
     * @param payload JSON object containing event data
     * @return true if this is a Prod Setting notification
     */
    fun isProdSetting(payload: JsonObject): Boolean {
        // The event name string is this check's only criterion, so it must not repeat another
        // matcher's.
        return isEvent(payload, "notifyProdSetting")
    }
}
