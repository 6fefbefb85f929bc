package com.quavorio.webview

import androidx.annotation.Keep

import java.io.Serializable

/**
 * Each field is a raw Int defaulting to STATUS_NORMAL; only 0 and 1 are named.
 */
@Keep
data class JsBandBoxToolsStatus(
    //节拍器音. 伴奏音  	0：normal    1：playing
    val metronomeStatus: Int = 0,
    //鼓音. 伴奏音  	0：normal    1：playing
    val drumStatus: Int = 0,
    //回放音.  伴奏音  	0：normal    1：playing
    val looperStatus: Int = 0,
) : Serializable {
    companion object {
        /** 0：normal*/
        const val STATUS_NORMAL = 0

        /** 1：playing*/
        const val STATUS_PLAYING = 1
    }
}
