/*
 * Describes a Lottie animation: its JSON path, image folder, a default frame and per-mode
 * highlight frames.
 */
package com.quavorio.partyband.tuner

import com.quavorio.v5protocol.bean.devinfofeat.V5TunerMode

internal data class ViolinLottie(
    val lottieJsonFilePath: String,
    val imageAssetsFolder: String,
    val stringsHighlightFrameNumber: Map<V5TunerMode.Mode, Int>,
    val defaultFrameNumber: Int,
)
