/*
 * Plug-in states of two mics, each paired with an integer stateVal.
 */
package com.quavorio.miceffect

enum class MicState(val stateVal: Int) {
    MIC_ALL_PLUG_OUT(0),
    MIC1_PLUG_IN(1),
    MIC2_PLUG_IN(2),
    MIC_ALL_PLUG_IN(3),
}
