/*
 * Kotlin extension functions on ConstraintLayout's ConstraintSet that wrap connect, center and
 * createHorizontalChain so each call names the two sides being joined. The public set* functions
 * forward to the internal connect* ones with an explicit margin. In every connect* helper the
 * first id is the view being constrained and the second is its anchor. They only edit the set, and
 * nothing moves until the caller applies it to a layout.
 */
package com.quavorio.partyband.guitarpreset.widget

import androidx.constraintlayout.widget.ConstraintSet

/**
 * Pins the end side of startViewId to the start side of endViewId, so the first view ends where
 * the second begins, plus the margin.
 */
fun ConstraintSet.setEndToStart(startViewId: Int, endViewId: Int, margin: Int) {
    connectEndToStart(startViewId, endViewId, margin)
}

fun ConstraintSet.setStartToEnd(startViewId: Int, endViewId: Int, margin: Int) {
    connectStartToEnd(startViewId, endViewId, margin)
}

fun ConstraintSet.setTopToBottom(startViewId: Int, endViewId: Int, margin: Int) {
    connectTopToBottom(startViewId, endViewId, margin)
}

fun ConstraintSet.setTopToParentTop(viewId: Int, margin: Int) {
    connectTopToParentTop(viewId, margin)
}

/**
 * Margin defaults to 0. Swapping the ids constrains the anchor instead of the view.
 */
internal fun ConstraintSet.connectStartToEnd(
    viewIdStart: Int, viewIdEnd: Int, margin: Int = 0
) {
    connect(
        viewIdStart, ConstraintSet.START,
        viewIdEnd, ConstraintSet.END,
        margin
    )
}

internal fun ConstraintSet.connectTopToBottom(
    viewIdStart: Int, viewIdEnd: Int, margin: Int = 0
) {
    connect(
        viewIdStart, ConstraintSet.TOP,
        viewIdEnd, ConstraintSet.BOTTOM,
        margin
    )
}

/**
 * Anchors to PARENT_ID, so the view must be a direct child of the ConstraintLayout the set is
 * applied to.
 */
internal fun ConstraintSet.connectTopToParentTop(
    viewId: Int, margin: Int = 0
) {
    connect(
        viewId, ConstraintSet.TOP,
        ConstraintSet.PARENT_ID, ConstraintSet.TOP,
        margin
    )
}

internal fun ConstraintSet.connectEndToStart(
    viewIdStart: Int, viewIdEnd: Int, margin: Int = 0
) {
    connect(
        viewIdStart, ConstraintSet.END,
        viewIdEnd, ConstraintSet.START,
        margin
    )
}

internal fun ConstraintSet.connectStartToStart(
    viewIdStart: Int, viewIdEnd: Int, margin: Int = 0
) {
    connect(
        viewIdStart, ConstraintSet.START,
        viewIdEnd, ConstraintSet.START,
        margin
    )
}

internal fun ConstraintSet.connectTopToTop(
    viewIdStart: Int, viewIdEnd: Int, margin: Int = 0
) {
    connect(
        viewIdStart, ConstraintSet.TOP,
        viewIdEnd, ConstraintSet.TOP,
        margin
    )
}

// centers the view horizontally between the parent's left and right with the given bias
internal fun ConstraintSet.setHorizontalBias(viewId: Int, bias: Float = 0.5f) {
    // A bias of 0.0 pushes the view to the left edge and 1.0 to the right. LEFT and RIGHT are used
    // rather than START and END, so the placement does not flip in right-to-left layouts.
    center(
        viewId,
        ConstraintSet.PARENT_ID, ConstraintSet.LEFT, 0,
        ConstraintSet.PARENT_ID, ConstraintSet.RIGHT, 0,
        bias
    )
}

internal fun ConstraintSet.createHorizontalChain(
    viewIds: IntArray,
    chainStyle: Int = ConstraintSet.CHAIN_PACKED,
    weights: FloatArray? = null
) {
    // The seven-argument call resolves to ConstraintSet's own member, not back to this extension.
    // The chain spans the parent's left to right edge, and a null weights array sets no weights.
    createHorizontalChain(ConstraintSet.PARENT_ID, ConstraintSet.LEFT, ConstraintSet.PARENT_ID, ConstraintSet.RIGHT, viewIds, weights, chainStyle)
}
