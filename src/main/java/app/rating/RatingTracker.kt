/*
 * Records user actions and per-device events, and returns a rating guide type for each devicePid.
 */
package app.rating

import com.quavorio.rating.model.RatingGuideType
import com.quavorio.rating.model.UserAction

interface RatingTracker {
    fun recordUserAction(userAction: UserAction)

    fun trackEvent(devicePid: String, eventName: String)

    fun getRatingGuideType(devicePid: String): RatingGuideType
}
