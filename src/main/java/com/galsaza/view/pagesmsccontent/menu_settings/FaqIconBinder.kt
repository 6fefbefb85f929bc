/*
 * Top-level binding functions for FAQ row icons: the main icon is loaded by name through
 * ImageLoader with the FAQ placeholder drawable passed twice and centre-inside scaling, while the
 * trailing icon is resolved to a drawable directly.
 */
@file:JvmName("FaqIconBinder")

package com.galsaza.view.pagesmsccontent.menu_settings

import android.widget.ImageView
import app.ids.DrawableRes
import app.util.DrawableTextUtils
import com.quavorio.hkone.ImageLoader

fun bindIcon(iv: ImageView, faqItem: ContentSettingItem) {
    ImageLoader.loadImage(iv, faqItem.icon_name, DrawableRes.faqIconPlaceholder, DrawableRes.faqIconPlaceholder, ImageView.ScaleType.CENTER_INSIDE)
}

fun bindMoreIcon(iv: ImageView, faqItem: ContentSettingItem) {
    iv.setImageDrawable(DrawableTextUtils.getDrawable(faqItem.icon_more_name))
}
