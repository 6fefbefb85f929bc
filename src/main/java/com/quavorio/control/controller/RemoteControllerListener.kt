/*
 * Pairs a shared View.OnTouchListener with a callback that receives an EnumRemoteControllerCmd.
 */
package com.quavorio.control.controller

import android.view.View

interface RemoteControllerListener {
    val touchListener: View.OnTouchListener
    fun sendCommand(command: EnumRemoteControllerCmd)
}
