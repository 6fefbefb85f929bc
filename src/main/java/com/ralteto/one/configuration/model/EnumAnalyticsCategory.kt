/*
 * Maps each analytics product category string to a numeric code, with lookup by exact,
 * case-sensitive category text.
 */
package com.ralteto.one.configuration.model

enum class EnumAnalyticsCategory(val value: Int, val category: String) {
  HomeBt(0, "home_bt"),
  Headphone(1, "headphone"),
  BandBox(2, "bandbox"),
  Portable(3, "portable"),
  CalvoLin(4, "calvolin");

  companion object {
    fun findByCategory(category: String?): EnumAnalyticsCategory? {
      return values().firstOrNull {
        // Null or blank input always yields null.
        !category.isNullOrBlank() && category == it.category
      }
    }
  }
}
