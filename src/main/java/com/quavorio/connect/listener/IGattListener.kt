package com.quavorio.connect.listener

import app.device.listener.SessionListener

/**
 * A listener registered on a Bluetooth device for its GATT and BR/EDR session events.
 */
typealias IGattListener = SessionListener
