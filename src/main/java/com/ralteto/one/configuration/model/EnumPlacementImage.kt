/*
 * Pairs each placement image configuration value with the string key of its animation, and
 * resolves a config value to that key.
 */
package com.ralteto.one.configuration.model

enum class EnumPlacementImage(val configValue: String, val stringKey: String) {
  PLACEMENT_IMAGE_CENTER("placement_image_center", "placement_animation_center"),
  PLACEMENT_IMAGE_SUBWOOFER("placement_image_subwoofer", "placement_animation_subwoofer"),
  PLACEMENT_IMAGE_SIDE_LR("placement_image_side_lr", "placement_animation_sidelr"),
  PLACEMENT_IMAGE_FRONT3("placement_image_front3", "placement_animation_front3"),
  PLACEMENT_IMAGE_FRONT_LR("placement_image_front_lr", "placement_animation_frontlr");

  companion object {
    fun getStringKeyByConfigValue(configValue: String): String {
      // Matching ignores case, so "PLACEMENT_IMAGE_CENTER" still finds the first entry.
      val placementImage = values().find { s -> s.configValue.equals(configValue, ignoreCase = true) }
      // An unmatched value returns an empty string rather than null.
      return placementImage?.stringKey ?: ""
    }

  }
}
