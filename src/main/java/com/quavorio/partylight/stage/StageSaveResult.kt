/*
 * Save outcomes; the result screen only tells SUCCESS apart from the rest.
 */
package com.quavorio.partylight.stage

enum class StageSaveResult {
    SUCCESS, NO_STICK_HANDEL, NOT_ENOUGH, OTHER_ERROR
}
