/*
 * Tints a drawable without touching the one passed in: the input is wrapped for tint support,
 * mutated into its own state, then tinted, and that copy is returned.
 */
package com.galsaza.view.pagesdevcenter.devicesetting.calvolin

import android.graphics.drawable.Drawable
import androidx.core.graphics.drawable.DrawableCompat

object DrawableTinter {

    /**
     * 对Drawable进行着色（避免修改共享的原始Drawable）
     * @param drawable 原始Drawable
     * @param colors 需要设置的颜色
     * @return 着色后的独立Drawable
     */
    fun tint(drawable: Drawable, colors: Int): Drawable {
        // 1. 将原始Drawable复制为可变的副本
        val mutableDrawable = DrawableCompat.wrap(drawable).mutate()
        // 2. 对副本进行着色
        DrawableCompat.setTint(mutableDrawable, colors)
        return mutableDrawable
    }
}
