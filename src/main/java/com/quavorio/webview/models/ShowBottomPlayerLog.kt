/*
 * Writes one fixed info log line, with its text passed as a lambda.
 */
package com.quavorio.webview.models

import com.quavorio.log.DebugLog2

private inline fun logShowBottomPlayer() {
    DebugLog2.info("OneHybridViewModel") {
        "showBottomPlayer is true from onEnterMusicServiceMainContentPage"
    }
}
