package com.galsaza.view.component

/**
 * The look of a ComponentLoadingButton, by ordinal as its button type: NORMAL and LOADING the
 * primary look, UN_NORMAL the secondary (not yet usable) look.
 */
enum class ButtonStyle {
    NORMAL,
    LOADING,
    UN_NORMAL
}
