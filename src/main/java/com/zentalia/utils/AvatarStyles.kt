/*
 * Shared avatar constants: a text size taken from a dimension resource, a fixed parsed color, and
 * a punctuation regex that InitialsAvatar removes from names before picking initials.
 */
package com.zentalia.utils

import android.graphics.Color
import com.zentalia.lpmsrecyclerview.ListImageConfig
import core.AppContext
import kotlin.text.Regex

// ============================================================
// 1. 样式与资源配置 (UI Config)
// ============================================================
object AvatarStyles {
    /**
     * Resolved once, when the object is first used, so AppContext resources must be available by
     * then.
     */
    val textSize = AppContext.resources.getDimensionPixelSize(ListImageConfig.textSizeRes)
    val textColor = Color.parseColor("#242424")

    // 符号清除正则
    val symbolPattern = Regex("[\"《》!@#$%^&*()\\-_=+\\[\\]{}|\\\\:;\"'<>,.?/~`]")
}
