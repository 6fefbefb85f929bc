/*
 * A Gson-mapped light setting that holds an enable flag and a color list, read as red, green and
 * blue.
 */
package com.quavorio.webview.models

import app.light.RgbColor
import com.google.gson.annotations.SerializedName

sealed class ColorSetting(
	@SerializedName("enable")
	val enable: Boolean? = null,

	@SerializedName("color")
	private val color: MutableList<Int>? = null
) {
	fun toColor(): RgbColor? {
		// Fewer than three entries, or a null list, yields null, and entries past the third are
		// ignored.
		val r = color?.getOrNull(0) ?: return null
		val g = color.getOrNull(1) ?: return null
		val b = color.getOrNull(2) ?: return null
		return RgbColor(r, g, b)
	}

	companion object {}
}
