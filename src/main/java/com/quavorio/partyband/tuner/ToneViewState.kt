/*
 * The three ToneView states, of which only Active changes the text colour.
 */
package com.quavorio.partyband.tuner

enum class ToneViewState {
    Normal,
    Active,
    Highlight,
}
