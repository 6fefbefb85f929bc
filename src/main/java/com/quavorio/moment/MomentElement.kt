/*
 * Plain value that pairs an id with string and drawable resource ids.
 */
package com.quavorio.moment

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

data class MomentElement(val id: Int, @param:StringRes val nameRes: Int, @param:DrawableRes val thumbRes: Int)
