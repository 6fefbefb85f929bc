/*
 * Lists the two kinds of preset page, Guitar and Mic, as plain enum constants.
 */
package com.quavorio.partyband.guitarpreset

enum class PresetPageType {
    Guitar,
    Mic
}
