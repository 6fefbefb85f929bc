package com.ralteto.one.configuration.model

/**
 * ordinal() and compareTo follow declaration order, so reordering entries changes them.
 */
enum class EnumCombinationStatus {
  /**
   * The combination is available
   */
  AVAILABLE,

  /**
   * The product needs to connect to Wi-Fi before continuing
   */
  CONNECT_PRODUCT_TO_WIFI_TO_CONTINUE,

  /**
   * The product software needs to be updated before continuing
   */
  UPDATE_PRODUCT_SOFTWARE_TO_CONTINUE
}
