/*
 * Draws a square ARGB bitmap with a filled circle and up to two uppercase initials taken from a
 * name. The initials are sized from a dimension resource, scaled by the bitmap size relative to
 * AvatarStyles.textSize. The initials are centred both horizontally and vertically on the circle.
 */
package com.zentalia.utils

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.text.TextUtils
import com.zentalia.lpmsrecyclerview.ListImageColors
import com.zentalia.lpmsrecyclerview.ListImageConfig
import java.util.Locale

// ============================================================
// 2. 核心逻辑类 (Logic Class)
// ============================================================
internal class InitialsAvatar(
    private val name: String?,
    private val size: Int = AvatarStyles.textSize,
    /**
     * 背景圆的颜色
     */
    private val backgroundColor: Int = AvatarStyles.textColor
) {

    /**
     * With the default size the ratio is 1.0; a size twice AvatarStyles.textSize gives 2.0, which
     * doubles the initials' text size.
     */
    private val scale: Float = size.toFloat() / AvatarStyles.textSize

    /**
     * 提取首字母核心逻辑
     */
    private fun extractInitials(rawName: String): String {

        // For example, "mary-ann lee" loses the hyphen to become "maryann lee", splits into two
        // words, and yields "ML"; a name made only of symbols gives "", so only the circle is
        // drawn.
        val cleanName = if (TextUtils.isEmpty(rawName)) "" else rawName.replace(AvatarStyles.symbolPattern, "")
        if (cleanName.isBlank()) return ""

        // 按空白字符分割
        val parts = cleanName.split("\\s+".toRegex()).filter { it.isNotBlank() }

        // 取前两位首字母
        return UiUtils.charsToString(parts.map { it[0] }.take(2).toCharArray()).uppercase(Locale.ROOT)
    }

    /**
     * 生成头像 Bitmap 对象
     */
    fun createAvatarBitmap(): Bitmap {
        // 1. 创建画布
        val bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)

        val paint = Paint().apply {
            isAntiAlias = true // 开启抗锯齿
        }
        // 2. 绘制背景
        paint.color = backgroundColor
        // The halves use integer division, so a size of 101 gives a centre and radius of 50.
        canvas.drawCircle((size / 2).toFloat(), (size / 2).toFloat(), (size / 2).toFloat(), paint)

        // 3. 绘制文字
        paint.color = ResourceUtils.getColor2(ListImageColors.textColorRes)
        paint.textSize = ResourceUtils.getDimensionPixelSize2(ListImageConfig.initialsTextSizeRes) * scale
        paint.textAlign = Paint.Align.CENTER

        // A null name is treated as empty, which produces no initials.
        val text = extractInitials(name ?: "")

        // 居中校正
        val yPos = (size / 2) - (paint.descent() + paint.ascent()) / 2
        // Ascent is negative, so subtracting half of descent plus ascent moves the baseline down
        // until the glyphs sit centred on the circle.
        canvas.drawText(text, (size / 2).toFloat(), yPos, paint)

        return bitmap
    }
}
