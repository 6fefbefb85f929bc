/*
 * Holds a PlayInfoState, creating a fresh default one for each instance when none is given.
 */
package com.quavorio.webview.models.protocol

import com.quavorio.webview.PlayInfoState

data class V5WddrJsState(
    val playInfoState: PlayInfoState = PlayInfoState()
)
