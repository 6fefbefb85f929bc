/*
 * Sets up a DefaultItemAnimator once at construction: change animations can be turned off, and
 * add, remove, move and change durations default to 120, 120, 250 and 250 ms.
 */
package com.quavorio.product.list

import androidx.recyclerview.widget.DefaultItemAnimator

/**
 * Item animator with configurable change animations and durations.
 */
class ProductItemAnimator(
    supportAnimations: Boolean =  true,
    addDuration: Long =  120,
    removeDuration: Long =  120,
    moveDuration: Long =  250,
    changeDuration: Long =  250
) : DefaultItemAnimator() {
    init {
        setSupportsChangeAnimations(supportAnimations)
        setAddDuration(addDuration)
        setRemoveDuration(removeDuration)
        setMoveDuration(moveDuration)
        setChangeDuration(changeDuration)
    }
}
