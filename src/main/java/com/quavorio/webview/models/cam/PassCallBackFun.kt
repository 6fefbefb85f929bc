package com.quavorio.webview.models.cam

/** The page's reply callback: the code ("0" success, "-1" failure), a message and the data. */
typealias PassCallBackFun = (String, String?, Any?) -> Unit
