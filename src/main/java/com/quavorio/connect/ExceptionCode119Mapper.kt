/*
 * Predicate that is true when isCommandError matches the unsigned code 119.
 */
package com.quavorio.connect

internal val ExceptionCode119Mapper: (Exception) -> Boolean = {
    it.isCommandError(119u)
}
