package com.quavorio.discover.bean.bt

/**
 * The listener access of a Wi-Fi speaker's session, under the name the reply dispatch uses.
 */
typealias ListenerProxy = WiFiListenerProxy
