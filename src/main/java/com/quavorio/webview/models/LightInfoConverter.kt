package com.quavorio.webview.models

import app.click.toColorInt
import com.quavorio.command.partylight.PLLightInfo
import com.quavorio.webview.JsLightInfo

/**
 * Convert from JsLightInfo (WebView light info) to PLLightInfo (party light info)
 * 
 * @return Converted PLLightInfo
 */
private fun JsLightInfo.toPlLightInfo(): PLLightInfo {
	// pattern is null when no Pattern's alis equals pattern.
	return PLLightInfo(
		pattern = PLLightInfo.Pattern.entries.find { it.alis == pattern },
		color = colors?.toColorInt(),
		patternLooping = if (colors != null) {
			// An empty color list means color looping; any non-empty list means a static color.
			// Without colors, patternLooping is null.
			when {
				colors.isEmpty() -> PLLightInfo.PatternLooping.COLOR_LOOP
				else -> PLLightInfo.PatternLooping.STATIC_COLOR
			}
		} else {
			null
		}
	)
}
