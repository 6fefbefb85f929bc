/*
 * Maps light patterns to title strings and icons, and picks the list of patterns a product id
 * supports. There is one eagerly created instance, reached through getInstance. It holds no state,
 * so every caller gets the same answers. The pattern lists are built with listOf on each call, so
 * each caller receives a new list.
 */
package com.quavorio.calvolin.lightshow

import com.quavorio.command.calvolin.gatt.light.EnumLightPattern
import ids.DrawableIds
import ids.StringIds
import logging.AppLogger

class LightShowProvider private constructor() {
    companion object {
        private val INSTANCE = LightShowProvider()
        fun getInstance(): LightShowProvider = INSTANCE
    }

    /**
     * basicPatterns, standardPatterns and fallbackPatterns hold the same five patterns in the same
     * order; only the product id that selects each one differs.
     */
    private fun basicPatterns() = listOf(
        EnumLightPattern.ROCK,
        EnumLightPattern.FLOW,
        EnumLightPattern.CROSS,
        EnumLightPattern.RIPPLE,
        EnumLightPattern.FLASH
    )
    private fun clubPatterns() = listOf(
        EnumLightPattern.ROCK,
        EnumLightPattern.NEON,
        EnumLightPattern.CLUB,
        EnumLightPattern.FLOW,
        EnumLightPattern.RIPPLE
    )

    /**
     * The only list without ROCK; it also serves every product id not matched below.
     */
    private fun loopPatterns() = listOf(
        EnumLightPattern.NEON,
        EnumLightPattern.LOOP,
        EnumLightPattern.BOUNCE,
        EnumLightPattern.TRIM,
        EnumLightPattern.SWITCH,
        EnumLightPattern.FREEZE
    )

    /**
     * The only list that includes CUSTOM; the knob screen filters CUSTOM out, so it shows the same
     * five cards as the basic list.
     */
    private fun customPatterns() = listOf(
        EnumLightPattern.ROCK,
        EnumLightPattern.FLOW,
        EnumLightPattern.CROSS,
        EnumLightPattern.RIPPLE,
        EnumLightPattern.FLASH,
        EnumLightPattern.CUSTOM
    )

    private fun standardPatterns() = listOf(
        EnumLightPattern.ROCK,
        EnumLightPattern.FLOW,
        EnumLightPattern.CROSS,
        EnumLightPattern.RIPPLE,
        EnumLightPattern.FLASH
    )

    private fun fallbackPatterns() = listOf(
        EnumLightPattern.ROCK,
        EnumLightPattern.FLOW,
        EnumLightPattern.CROSS,
        EnumLightPattern.RIPPLE,
        EnumLightPattern.FLASH
    )

    /**
     * Returns null for any pattern not listed here, which the knob screen turns into an empty card
     * name.
     */
    fun getTitleRes(pattern: EnumLightPattern): Int? {
        return when (pattern) {
            EnumLightPattern.ROCK -> StringIds.lightPatternRock
            EnumLightPattern.NEON -> StringIds.lightPatternNeon
            EnumLightPattern.CLUB -> StringIds.lightPatternClub
            EnumLightPattern.FLOW-> StringIds.lightPatternFlow
            EnumLightPattern.RIPPLE -> StringIds.lightPatternRipple
            EnumLightPattern.CROSS -> StringIds.lightPatternCross
            EnumLightPattern.FLASH -> StringIds.lightPatternFlash
            EnumLightPattern.CUSTOM -> StringIds.lightPatternCustom
            EnumLightPattern.LOOP -> StringIds.lightPatternLoop
            EnumLightPattern.BOUNCE -> StringIds.lightPatternBounce
            EnumLightPattern.TRIM -> StringIds.lightPatternTrim
            EnumLightPattern.SWITCH -> StringIds.lightPatternSwitch
            EnumLightPattern.FREEZE -> StringIds.lightPatternFreeze
            else -> null
        }
    }

    /**
     * Unlike getTitleRes, this never returns null: CUSTOM and any unlisted pattern get the default
     * icon.
     */
    fun getIconRes(pattern: EnumLightPattern): Int? {
        return when (pattern) {
            EnumLightPattern.ROCK -> DrawableIds.lightPatternRock
            EnumLightPattern.NEON -> DrawableIds.lightPatternNeon
            EnumLightPattern.CLUB -> DrawableIds.lightPatternClub
            EnumLightPattern.FLOW -> DrawableIds.lightPatternFlow
            EnumLightPattern.RIPPLE -> DrawableIds.lightPatternRipple
            EnumLightPattern.CROSS -> DrawableIds.lightPatternCross
            EnumLightPattern.FLASH -> DrawableIds.lightPatternFlash
            EnumLightPattern.CUSTOM -> DrawableIds.lightPatternDefault
            EnumLightPattern.LOOP -> DrawableIds.lightPatternLoop
            EnumLightPattern.BOUNCE -> DrawableIds.lightPatternBounce
            EnumLightPattern.TRIM -> DrawableIds.lightPatternTrim
            EnumLightPattern.SWITCH -> DrawableIds.lightPatternSwitch
            EnumLightPattern.FREEZE -> DrawableIds.lightPatternFreeze
            else -> DrawableIds.lightPatternDefault
        }
    }

    fun getSupportedPatterns(productId: Int): List<EnumLightPattern> {
        AppLogger.d(
            "LightShowProvider","getSupportedLightShowCards productId=${productId};"
        )
        // The seven ids on the loop branch and any unmatched id all get loopPatterns. Example:
        // 8029 gives five patterns starting ROCK, NEON, CLUB, while an id such as 9999 gives the
        // six loop patterns starting NEON, LOOP.
        return when (productId) {
            8029 -> clubPatterns()
            8031 -> basicPatterns()
            8033 -> customPatterns()
            8413, 8418, 8472, 8480, 8494, 8534, 8539 -> loopPatterns()
            8290 -> standardPatterns()
            8291 -> fallbackPatterns()
            else -> loopPatterns()
        }
    }
}
