package com.quavorio.connect

/**
 * Message logged for getting the screen display info.
 */
internal val ScreenDisplayInfoLogMessage: () -> String = {
    "asyncGetScreenDisplayInfo"
}
