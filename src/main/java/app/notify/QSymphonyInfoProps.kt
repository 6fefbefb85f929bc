package app.notify

import app.broadcast.isEvent
import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName
import com.quavorio.command.one.bean.QSymphonyInfo

/**
 * The Kotlin name qSymphonyInfo differs from the JSON key, so SerializedName is what binds them.
 */
data class QSymphonyInfoProps(
    @SerializedName(value = "qsymphony_info")
    val qSymphonyInfo: QSymphonyInfo? = null
) {
    companion object {
        /**
         * Check if this is a QSymphony info notification
         * @param payload JSON object containing event data
         * @return true if this is a QSymphony info notification
         */
        fun isQSymphonyInfo(payload: JsonObject): Boolean {
            return isEvent(payload, "notifyQSymphonyInfo")
        }
    }
}
