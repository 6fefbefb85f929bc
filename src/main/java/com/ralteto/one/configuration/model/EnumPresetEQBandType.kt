/*
 * Preset EQ filter band types, each with its byte code.
 */
package com.ralteto.one.configuration.model

enum class EnumPresetEQBandType(val value: Byte) {
  LOW_SHELF_FILTER(0),
  PEAKING_EQ(1),
  HIGH_SHELF_FILTER(2),
  LOW_PASS_FILTER(3),
  HIGH_PASS_FILTER(4);

  companion object {
    /**
     * Codes outside 0 to 4 give null.
     */
    fun findByValue(target: Byte): EnumPresetEQBandType? {
      return values().find { it.value == target }
    }

    /**
     * Exact, case-sensitive constant name; null input gives null.
     */
    fun findByName(target: String?): EnumPresetEQBandType? {
      return values().find { it.name == target }
    }
  }
}
