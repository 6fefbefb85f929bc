package com.quavorio.connect

/**
 * Message logged when requesting the karaoke info.
 */
internal val KaraokeInfoLogMessage: () -> String = {
    "syncGetKaraokeInfo() >>> req Karaoke info"
}
