/*
 * Lists the choices a user can make, plus a none value.
 */
package com.quavorio.rating.model

enum class UserAction {
    ACTION_NONE,
    ACTION_RATE_US,
    ACTION_NOT_NOW,
    ACTION_NEVER,
}
