package app.notify

import app.broadcast.isEvent
import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

/**
 * Props of the `notifyPersonalListeningMode` event.
 */
public data class PersonalListeningModeProps(
  @SerializedName("status") public val status: String? = null,
) {
  /**
   * Prints as Props(...) without the class name; status is a raw, unchecked string.
   */
  override fun toString(): String = "Props(status=$status)"

  /**
   * Lets callers reach the matcher through the props type itself.
   */
  public companion object {
    /**
     * Whether [payload] is a `notifyPersonalListeningMode` event.
     */
    public fun matchesNotification(payload: JsonObject): Boolean =
        payload.isEvent("notifyPersonalListeningMode")

  }
}
