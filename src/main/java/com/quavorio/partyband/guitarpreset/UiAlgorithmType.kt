/*
 * Algorithm kinds used by the slot screen; Classic serves as default.
 */
package com.quavorio.partyband.guitarpreset

enum class UiAlgorithmType { Classic, Amp, Cab }
