/*
 * Maps small integer style codes to bundled Poppins font resources and text sizes, and applies
 * them to a Paint used for custom drawing. applyTextStyle picks a weight name and a dimension
 * resource for the code, then passes both to the private applyFont. applyFont resolves the name to
 * a font resource and writes the typeface and size onto the paint. getTypeface repeats the same
 * code-to-weight table without a size, for callers that only need the Typeface. The two tables
 * agree code for code and must be changed together.
 */
package com.galsaza.view.component

import android.content.Context
import android.graphics.Paint
import android.graphics.Typeface
import android.util.TypedValue
import androidx.core.content.res.ResourcesCompat
import logging.AppLogger
import res.DimenRes
import app.ids.FontRes

object FontHelper {

    /**
     * Log tag shared by every message from this object; it resolves to the simple class name.
     */
    private val tag = FontHelper::class.java.simpleName

    /**
     * Resolves a weight name to a font and sets both typeface and text size on the paint only if
     * that succeeds, so on failure the paint keeps its previous typeface and size. A null context
     * returns at once with no logging.
     */
    private fun applyFont(context: Context?, paint: Paint, ttf: String, fontSize: Float) {
        if (context == null) return
        var fontTypeface: Typeface? = null

        try {
            // Unrecognised names fall through to regular, so an unknown name yields the regular
            // weight rather than a null typeface.
            when (ttf) {

                "poppins_medium" -> {
                    fontTypeface = ResourcesCompat.getFont(context, FontRes.poppins_medium)
                }
                "poppins_bold" -> {
                    fontTypeface = ResourcesCompat.getFont(context, FontRes.poppins_bold)
                }
                "poppins_extrabold" -> {
                    fontTypeface = ResourcesCompat.getFont(context, FontRes.poppins_extrabold)
                }
                "poppins_semibold" -> {
                    fontTypeface = ResourcesCompat.getFont(context, FontRes.poppins_semibold)
                }
                "poppins_regular" -> {
                    fontTypeface = ResourcesCompat.getFont(context, FontRes.poppins_regular)
                }

                else -> { fontTypeface = ResourcesCompat.getFont(context, FontRes.poppins_regular)
                }

            }
            AppLogger.debug(tag, "fontTypeface: $fontTypeface")
        } catch (e: Exception) {
            // A throwing lookup leaves fontTypeface null, which the check below turns into an
            // early return.
            AppLogger.error(tag, "Exception:${e.localizedMessage}")
        }

        if (fontTypeface == null) {
            AppLogger.error(tag, "setAttribute error textFont: $ttf")
            return
        }
        paint.typeface=fontTypeface
        // COMPLEX_UNIT_PX returns fontSize unchanged, so a value from getDimension, already in
        // pixels, is used as is: 42f stays 42f.
        paint.textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, fontSize, context.resources.displayMetrics)
    }

    @JvmStatic
    fun applyTextStyle(context: Context, paint: Paint, textStyle: Int) {
        when (textStyle) {
            0 ->
                applyFont(context, paint, "poppins_regular", context.resources.getDimension(DimenRes.normal_title_text_size))

            1 ->
                applyFont(context, paint, "poppins_semibold", context.resources.getDimension(DimenRes.normal_title_text_size))

            2 ->
                applyFont(context, paint, "poppins_regular", context.resources.getDimension(DimenRes.normal_content_text_size))

            3 ->
                applyFont(context, paint, "poppins_semibold", context.resources.getDimension(DimenRes.normal_content_text_size))

            4 ->
                applyFont(context, paint, "poppins_medium", context.resources.getDimension(DimenRes.button_title_text_size))

            5 ->
                applyFont(context, paint, "poppins_semibold", context.resources.getDimension(DimenRes.button_title_text_size))

            6 ->
                applyFont(context, paint, "poppins_regular", context.resources.getDimension(DimenRes.button_title_text_size))

            7 ->
                applyFont(context, paint, "poppins_bold", context.resources.getDimension(DimenRes.button_title_text_size))

            8 ->
                applyFont(context, paint, "poppins_bold", context.resources.getDimension(DimenRes.logo_title_text_size))

            9 ->
                applyFont(context, paint, "poppins_semibold", context.resources.getDimension(DimenRes.device_name_title_text_size))

            10 ->
                applyFont(context, paint, "poppins_bold", context.resources.getDimension(DimenRes.logo_text_size))
            11 ->
                applyFont(context, paint, "poppins_extrabold", context.resources.getDimension(DimenRes.volume_text_size))
            12 ->
                applyFont(context, paint, "poppins_semibold", context.resources.getDimension(DimenRes.shared_title_text_size))

            else -> applyFont(context, paint, "poppins_regular", context.resources.getDimension(DimenRes.button_title_text_size))
        }
    }

    /**
     * Returns only the typeface for a style code, with the same weight as applyTextStyle for each
     * code, including the regular fallback. A null context gives null. Unlike applyFont there is
     * no try/catch, so a failed font lookup reaches the caller.
     */
    fun getTypeface(context: Context?, textType:Int):Typeface? {
        if (context == null) return null
        when (textType) {
            0 ->
                return  ResourcesCompat.getFont(context,FontRes.poppins_regular)

            1 ->
                return ResourcesCompat.getFont(context,FontRes.poppins_semibold)

            2 ->
                return ResourcesCompat.getFont(context,FontRes.poppins_regular)

            3 ->
                return ResourcesCompat.getFont(context,FontRes.poppins_semibold)

            4 ->
                return ResourcesCompat.getFont(context,FontRes.poppins_medium)

            5 ->
                return ResourcesCompat.getFont(context,FontRes.poppins_semibold)

            6 ->
                return  ResourcesCompat.getFont(context,FontRes.poppins_regular)

            7 ->
                return ResourcesCompat.getFont(context,FontRes.poppins_bold)

            8 ->
                return ResourcesCompat.getFont(context,FontRes.poppins_bold)

            9 ->
                return ResourcesCompat.getFont(context,FontRes.poppins_semibold)

            10 ->
                return ResourcesCompat.getFont(context,FontRes.poppins_bold)
            11 ->
                return ResourcesCompat.getFont(context,FontRes.poppins_extrabold)
            12 ->
                return ResourcesCompat.getFont(context,FontRes.poppins_semibold)

            else -> return ResourcesCompat.getFont(context,FontRes.poppins_regular)

        }
    }


}
