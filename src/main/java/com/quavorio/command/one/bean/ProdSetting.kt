/*
 * Lists product setting keys; each value is its exact key string.
 */
package com.quavorio.command.one.bean

enum class ProdSetting(val value: String) {

    FlexListening("FlexListening"),

    DeepSleep("DeepSleep"),

    PureVoice("PureVoice"),

    SmartDetails("SmartDetails");
}
