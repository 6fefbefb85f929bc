/*
 * Names an app to open as a nullable enum that Gson matches by constant name; an unknown name
 * leaves it null.
 */
package com.quavorio.webview

import com.google.gson.annotations.SerializedName

data class RedirectionAppInfo(
    @SerializedName("appName")
    val appName: AppName? = null,
){
    enum class AppName{
        JBLBarSetup,
        JBLPortable,
        JBLCalvolin,
        GoogleHome,
        AppSettings,
        AppSettings_bluetooth,
        Spotify
    }
}
