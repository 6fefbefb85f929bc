/*
 * Declares compile-time constants: three integer bass boost levels, strings whose Type and SubType
 * prefixes sit beside the type and sub_type fields of the config beans, and two lowercase mic
 * identifiers. Every value is a plain string or Int, so any match against them must be exact in
 * case and spacing.
 */
package com.quavorio.command.one.bean

/**
 * Levels run 0 off, 1 deep, 2 punchy; GeneralConfig.intValue also yields 0 when value is not a
 * Number, which reads the same as off.
 */
const val BASS_BOOST_OFF: Int = 0
const val BASS_BOOST_DEEP: Int = 1
const val BASS_BOOST_PUNCHY: Int = 2


const val TypeGuitarVolume: String = "Guitar Volume"
const val TypeMicVolume: String = "Mic Volume"
const val TypeMicVolumeEx: String = "Mic Volume Ex"
const val TypeBassBoostEq: String = "Bass Boost EQ"
const val TypeStickNumber: String = "Stick Number"
const val TypeTopPanelLock: String = "Top Panel Lock"
const val TypeGuitarState: String = "Guitar State"
const val TypeMicState: String = "Mic State"
const val TypeLedLightShowAllSwitch: String = "Led Light Show All Switch"
const val TypeColorPickerChange: String = "Color Picker Change"
/**
 * Case differs between constants: these switch values end in lowercase "switch", while
 * TypeLedLightShowAllSwitch ends in "Switch", so copy values exactly as written.
 */
const val TypeFigure8LEDSwitch: String = "Figure 8 LED switch"
const val TypeRippleLEDSwitch: String = "Ripple LED switch"
const val TypeStrobeLEDSwitch: String = "Strobe LED switch"
const val TypeTweeterLEDSwitch: String = "Tweeter LED switch"
const val TypeProjectionLightSwitch: String = "Projection Light switch"
const val TypeLEDLightShowSwitch: String = "LED Light Show switch"
const val TypeLightShowButton: String = "Light Show Button"
const val TypeMicSensitivity: String = "Mic Sensitivity"

const val TypeMicPhoneInfo: String = "Micphone Info"

const val TypeMicEQ: String = "Mic EQ"

const val TypeDongleInfo: String = "Dongle Info"
const val TypeMicBassLevel: String = "Mic Bass Level"
const val TypeMicTrebleLevel: String = "Mic Treble Level"
const val TypeMicEchoLevel: String = "Mic Echo Level"
const val TypePitchShift: String = "Pitch Shift"
const val TypeAIVocalRemoval: String = "AI Vocal Removal"
const val TypeSmartEQ: String = "Smart EQ"
const val TypeLEDLightPatternNumber: String = "LED Light Pattern Number"
const val SubTypeFreeze: String = "Freeze"
const val SubTypeNeon: String = "Neon"
const val SubTypeSwitch: String = "Switch"
const val SubTypeBounce: String = "Bounce"
const val SubTypeLoop: String = "Loop"
const val SubTypeTrim: String = "Trim"
const val SubTypeAll: String = "All"
const val Mic1: String = "mic1"
const val Mic2: String = "mic2"
