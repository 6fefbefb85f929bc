/*
 * Pairs each placement text configuration value with the string key of its reminder text, and
 * resolves a config value to that key.
 */
package com.ralteto.one.configuration.model

enum class EnumPlacementText(val configValue: String, val stringKey: String) {
  PLACEMENT_TEXT_CENTER("placement_text_center", "placement_reminderString_center_bar"),
  PLACEMENT_TEXT_SUBWOOFER("placement_text_subwoofer", "placement_reminderString_subwoofer_new"),
  PLACEMENT_TEXT_SIDE_LR("placement_text_side_lr", "placement_reminderString_sideLR_new"),
  PLACEMENT_TEXT_FRONT3("placement_text_front3", "placement_reminderString_front3"),
  PLACEMENT_TEXT_FRONT_LR("placement_text_front_lr", "placement_reminderString_frontLR_new");

  companion object {
    fun getStringKeyByConfigValue(configValue: String): String {
      // Matching ignores case, so "Placement_Text_Front3" resolves to
      // placement_reminderString_front3.
      val placementText = values().find { s -> s.configValue.equals(configValue, ignoreCase = true) }
      // An unmatched value returns an empty string, never null.
      return placementText?.stringKey ?: ""
    }
  }
}
