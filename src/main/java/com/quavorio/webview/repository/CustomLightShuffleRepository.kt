/*
 * Produces the five-entry light shuffle command. It loads the last saved pattern list from MMKV as
 * JSON and decides whether to reuse it or generate a new one. It then saves the chosen list back
 * under the same key and wraps it in a SetLightShuffleCommand. Generation picks one random base
 * color and builds the star and two strobe entries from it. It builds the eight and stripe entries
 * from that color and from the saved eight and stripe entries, so their motion and color move away
 * from the previous ones.
 */
package com.quavorio.webview.repository

import app.light.RgbColor as Color
import android.graphics.Color as AndroidColor
import app.locale2.JsonUtils
import com.google.gson.reflect.TypeToken
import com.quavorio.command.calvolin.gatt.light.EnumLightPattern
import com.quavorio.log.DebugLog2
import com.tencent.mmkv.MMKV
import kotlin.math.abs

object CustomLightShuffleRepository {
    private const val TAG = "CustomLightShuffleRepository"
    private const val CUSTOM_LIGHT_SHUFFLE_PATTERNS_KEY = "custom_light_shuffle_patterns"

    /**
     * Subclass of TypeToken so Gson receives the full List<CustomLightPattern> type when decoding
     * the saved JSON.
     */
    private class CustomLightPatternListType : TypeToken<List<CustomLightPattern>>()

    private val WHITE = Color(255, 255, 255)
    private val BLACK = Color(0, 0, 0)

    /**
     * Inclusive, so it holds 361 hue values from 0 through 360.
     */
    private val HUE_RANGE = 0..360

    /**
     * Returns the command and also overwrites the saved list with whatever it returns, so the next
     * call starts from this result.
     */
    fun buildCommand(previousPattern: EnumLightPattern?): SetLightShuffleCommand {

        // 原先上一次灯光效果不是自定义的,那需要使用上次保存的自定义参数生效
        val customPatterns =
            runCatching {
                // A missing key yields null, and any exception from reading or parsing is logged
                // and also treated as null.
                MMKV.defaultMMKV().decodeString(CUSTOM_LIGHT_SHUFFLE_PATTERNS_KEY)
                    ?.let { json ->
                        JsonUtils.fromJson<List<CustomLightPattern>>(
                            json,
                            CustomLightPatternListType().type
                        )
                    }
            }.getOrElse {
                DebugLog2.debug(TAG) {
                    "buildCustomShuffleCommand() >>> failed to decode custom light shuffle patterns: ${it.message}"
                }
                null
            }

        // When the previous effect was CUSTOM, a fresh list is generated that moves away from the
        // saved one; otherwise the saved list is replayed unchanged, or generated from scratch if
        // nothing was saved.
        val returnCustomPatterns =
            if (previousPattern == EnumLightPattern.CUSTOM) {

                DebugLog2.debug(TAG) { "buildCustomShuffleCommand() >>> get custom light shuffle patterns for current device" }

                // 这里获取差不多 pattern的
                buildShufflePatterns(customPatterns)

            } else {
                DebugLog2.debug(TAG) { "buildCustomShuffleCommand() >>> get custom light shuffle patterns from saved patterns" }

                if (customPatterns == null) {
                    buildShufflePatterns(null)
                } else {
                    customPatterns
                }
            }

        val json = JsonUtils.toJson(returnCustomPatterns)

        DebugLog2.debug(TAG) {
            "buildCustomShuffleCommand() >>> new custom light shuffle patterns: $json"
        }

        MMKV.defaultMMKV().encode(
            CUSTOM_LIGHT_SHUFFLE_PATTERNS_KEY,
            json
        )

        return SetLightShuffleCommand(returnCustomPatterns)
    }

    /**
     * Returns five entries in this order: star, strobe up, strobe down, eight, stripe; the saved
     * list, which may be null, only feeds the eight and stripe steps.
     */
    private fun buildShufflePatterns(
        currentLightPatterns: List<CustomLightPattern>?
    ): List<CustomLightPattern> {
        val currentEightOrStripPatterns =
            currentLightPatterns?.filter {
                it.lightElements == LightElements.LIGHT_EIGHT ||
                    it.lightElements == LightElements.LIGHT_STRIPE
            }

        val lightPatterns = ArrayList<CustomLightPattern>()

        // 随机生成一个base颜色
        val defaultBaseColor = randomBaseColor()

        // 生成 LIGHT_STAR, LIGHT_STROBE_UP, LIGHT_STROBE_DOWN色彩
        lightPatterns.addAll(buildStarAndStrobePatterns(defaultBaseColor))

        // 生成 LIGHT_EIGHT, LIGHT_STRIPE 色彩
        lightPatterns.addAll(
            buildEightAndStripePatterns(
                defaultBaseColor,
                currentEightOrStripPatterns
            )
        )

        return lightPatterns
    }

    /**
     * singleOrNull gives null when the saved list has no matching entry or more than one, and both
     * cases are then handled as if nothing had been saved.
     */
    private fun buildEightAndStripePatterns(
        defaultColor: Color,
        currentEightOrStripPatterns: List<CustomLightPattern>?
    ): List<CustomLightPattern> {
        // Index 0 means white and 1 means the base color, drawn with weights 0.1 and 0.9; this one
        // draw is shared by the eight and stripe entries.
        val colorSelector = WeightedPicker<Int>().apply {
            add(0, 0.1)
            add(1, 0.9)
        }
        val randomedColorIndex = colorSelector.pick()

        val patterns = ArrayList<CustomLightPattern>()

        // 先配置 LIGHT_EIGHT 方法
        val eightAction =
            currentEightOrStripPatterns?.singleOrNull { it.lightElements == LightElements.LIGHT_EIGHT }
        val eightMotion = eightAction?.motionValue
        // With a saved motion the new one is drawn from 1 until the element's maximum but never
        // equals the saved value; for example, maximum 4 and saved 2 leaves 1 or 3.
        val eightMotionValue =
            if (eightMotion == null) {
                randomMotion(LightElements.LIGHT_EIGHT.maxMotionAvailable)
            } else {
                randomMotionExcluding(LightElements.LIGHT_EIGHT.maxMotionAvailable, eightMotion)
            }
        val eightColor = eightAction?.color
        // A saved white or black color is not passed to similarHueColor; only another saved color
        // is, and all other cases fall back to colorForValue.
        val eightPatternColor =
            if (eightColor != null && eightColor != WHITE && eightColor != BLACK) {
                similarHueColor(randomedColorIndex, defaultColor, eightColor)
            } else {
                colorForValue(randomedColorIndex, defaultColor)
            }
        patterns.add(
            CustomLightPattern(
                _lightElements = LightElements.LIGHT_EIGHT,
                _motionValue = eightMotionValue,
                _color = eightPatternColor
            )
        )

        // 再配置 LIGHT_STRIPE 方法
        val stripeAction =
            currentEightOrStripPatterns?.singleOrNull { it.lightElements == LightElements.LIGHT_STRIPE }
        val stripeMotion = stripeAction?.motionValue
        val stripeMotionValue =
            if (stripeMotion == null) {
                randomMotion(LightElements.LIGHT_STRIPE.maxMotionAvailable)
            } else {
                randomMotionExcluding(LightElements.LIGHT_STRIPE.maxMotionAvailable, stripeMotion)
            }
        // The stripe ignores its saved color: for the base-color draw with a non-black base it
        // takes a hue up to 90 degrees past the base, otherwise white or the base color as
        // colorForValue gives.
        val stripePatternColor =
            if (randomedColorIndex != 0 && defaultColor != BLACK) {
                defaultColor.nearbyHueColor()
            } else {
                colorForValue(randomedColorIndex, defaultColor)
            }
        patterns.add(
            CustomLightPattern(
                _lightElements = LightElements.LIGHT_STRIPE,
                _motionValue = stripeMotionValue,
                _color = stripePatternColor
            )
        )

        return patterns
    }

    /**
     * Each of the three elements gets its own random motion and its own even draw between white
     * and the base color.
     */
    private fun buildStarAndStrobePatterns(defaultColor: Color): List<CustomLightPattern> {
        val lightElements = listOf(
            LightElements.LIGHT_STAR,
            LightElements.LIGHT_STROBE_UP,
            LightElements.LIGHT_STROBE_DOWN
        )
        val colorSelector = WeightedPicker<Int>().apply {
            add(0, 0.5)
            add(1, 0.5)
        }
        return lightElements.map { lightElement ->
            CustomLightPattern(
                _lightElements = lightElement,
                _motionValue = randomMotion(lightElement.maxMotionAvailable),
                _color = colorForValue(colorSelector.pick(), defaultColor)
            )
        }
    }

    /**
     * Black or a random hue, each with weight 0.5; a black base also skips the hue-based branches
     * later in the eight and stripe steps.
     */
    private fun randomBaseColor(): Color {
        val selector = WeightedPicker<Int>().apply {
            add(0, 0.5) // use default (black)
            add(1, 0.5) // use none default (random color generated)
        }
        return when (selector.pick()) {
            0 -> BLACK // black
            else -> randomHueColor() // random color
        }
    }

    private fun randomHueColor(): Color = HUE_RANGE.random().toHueColor()

    /**
     * Wraps by a single turn only: -30 becomes 330 and 400 becomes 40.
     */
    private fun normalizeHue(hue: Int): Float =
        when {
            hue < 0 -> 360 - abs(hue)
            hue > 360 -> hue - 360
            else -> hue
        }.toFloat()

    /**
     * Builds the HSV triple from the wrapped hue, converts it with Android's Color.HSVToColor and
     * unpacks the red, green and blue bytes of the returned ARGB int.
     */
    private fun Int.toHueColor(): Color {
        val hsv = floatArrayOf(normalizeHue(this), 100f, 100f)
        val rgb = AndroidColor.HSVToColor(hsv)
        return Color((rgb and 0xFF0000) shr 16, (rgb and 0xFF00) shr 8, rgb and 0xFF)
    }

    /**
     * Hue in degrees as computed by Android's Color.RGBToHSV from the three channels.
     */
    private fun Color.getHue(): Float {
        val hsv = FloatArray(3)
        AndroidColor.RGBToHSV(red, green, blue, hsv)
        return hsv[0]
    }

    /**
     * Draws an offset from 0 until the range's size and adds 1, so candidates run from 1 to the
     * size rather than from range.first, redrawing until one is not excluded; at least one
     * candidate must lie outside excludeRow or the loop never returns.
     */
    private fun randomIntExcluding(range: IntRange, vararg excludeRow: Int): Int {
        val random = java.util.Random()
        val width = range.last - range.first + 1
        var result = random.nextInt(width)
        while (true) {
            val target = result + 1
            if (target !in excludeRow) return target
            result = random.nextInt(width)
        }
    }

    /**
     * The result lies in 1 until maxMotionValue; a maximum of 1 or less gives an empty range, and
     * random() throws.
     */
    private fun randomMotion(maxMotionValue: Int): Int = (1 until maxMotionValue).random()

    private fun randomMotionExcluding(maxMotionValue: Int, excludeRow: Int): Int =
        randomIntExcluding(1 until maxMotionValue, excludeRow)

    /**
     * Adds 0 to 90 degrees and lets normalizeHue wrap; for example, hue 300 plus 80 gives 380,
     * which becomes 20.
     */
    private fun Color.nearbyHueColor(): Color = (this.getHue() + (0..90).random()).toInt().toHueColor()

    // 选取一个与当前颜色色相相差超过45度的颜色
    private fun similarHueColor(row: Int, defaultColor: Color, currentColor: Color): Color {
        // Row 0 gives white and a black base gives black, before any hue work.
        if (row == 0) {
            return WHITE
        }
        if (defaultColor == BLACK) {
            return defaultColor
        }

        val hue = currentColor.getHue().toInt()
        // The excluded window is clamped to 0..360 instead of wrapping: hue 20 excludes 0..65,
        // while hue 350 excludes 305..360 but not 0..35.
        val min = (hue - 45).coerceAtLeast(HUE_RANGE.first)
        val max = (hue + 45).coerceAtMost(HUE_RANGE.last)
        val excludeRow = (min..max).rangeToArray()
        val reservedHue = randomIntExcluding(HUE_RANGE, *excludeRow)
        return reservedHue.toHueColor()
    }

    /**
     * An empty range gives an empty array, so nothing is excluded.
     */
    private fun IntRange.rangeToArray(): IntArray {
        if (last < first) {
            return intArrayOf()
        }
        val array = IntArray(last - first + 1)
        var index = 0
        for (value in first..last) {
            array[index++] = value
        }
        return array
    }

    /**
     * Maps a picker index to a color: 0 is white, any other value the base color.
     */
    private fun colorForValue(value: Int, defaultColor: Color): Color =
        when (value) {
            0 -> WHITE
            else -> defaultColor
        }
}
