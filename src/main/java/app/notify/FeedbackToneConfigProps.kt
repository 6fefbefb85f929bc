/*
 * Holds the status string of a feedback tone config message and recognizes
 * notifyFeedbackToneConfig events.
 */
package app.notify

import app.broadcast.isEvent
import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

/**
 * Props of the `notifyFeedbackToneConfig` event.
 */
public data class FeedbackToneConfigProps(
  @SerializedName("status") public val status: String? = null,
) {
  override fun toString(): String = "Props(status=$status)"

  public companion object {
    /**
     * Called through the class name as FeedbackToneConfigProps.matchesNotification(payload).
     */
    public fun matchesNotification(payload: JsonObject): Boolean = payload.isEvent("notifyFeedbackToneConfig")

  }
}
