package com.zentalia.utils

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import core.AppContext

object BitmapUtils {

    /**
     * The initials of the name on a round background, [size] pixels wide.
     */
    fun createTextBitmap(name: String?, size: Int): Bitmap =
        InitialsAvatar(name, size).createAvatarBitmap()

    /**
     * The drawable resource as a bitmap; null when the id names no bitmap.
     */
    fun fromResource(resId: Int): Bitmap? =
        BitmapFactory.decodeResource(AppContext.sResources, resId)
}
