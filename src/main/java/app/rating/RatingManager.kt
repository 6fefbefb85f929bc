package app.rating

import android.app.Activity
import android.content.Context
import com.quavorio.rating.model.RatingGuideType
import com.quavorio.rating.model.UserAction
import java.util.concurrent.ConcurrentHashMap

/**
 * The process-wide rating tracker. It keeps the remote config value ("RatingInAppAndroid"), the
 * entries recorded per device PID and the user's last answer to the rating guide.
 *
 * RATING_NONE is the only guide type and the config value is kept as text, unread, so no
 * guide is offered: getRatingGuideType answers RATING_NONE for every device.
 */
class RatingManager private constructor() : RatingTracker {

    companion object {
        private val instance = RatingManager()

        @JvmStatic
        fun getInstance(): RatingManager = instance
    }

    @Volatile
    var config: String? = null
        private set

    @Volatile
    var lastUserAction: UserAction = UserAction.ACTION_NONE
        private set

    /** Events recorded per device PID, in the order they were recorded. */
    private val events = ConcurrentHashMap<String, MutableList<String>>()

    /** Keeps the remote config value; a null value leaves the one already kept. */
    fun applyConfig(context: Context, activity: Activity?, config: String?) {
        if (config != null) {
            this.config = config
        }
    }

    /** Runs on each remote config fetch: the value is applied, and the guide follows getRatingGuideType. */
    fun showRating(context: Context, activity: Activity?, config: String?) {
        applyConfig(context, activity, config)
    }

    override fun recordUserAction(userAction: UserAction) {
        lastUserAction = userAction
    }

    override fun trackEvent(devicePid: String, eventName: String) {
        events.getOrPut(devicePid) { java.util.Collections.synchronizedList(mutableListOf()) }.add(eventName)
    }

    override fun getRatingGuideType(devicePid: String): RatingGuideType = RatingGuideType.RATING_NONE
}
