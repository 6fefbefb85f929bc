/*
 * Predicate that is true when isCommandError matches the unsigned code 19.
 */
package com.quavorio.connect

internal val ExceptionCode19Mapper: (Exception) -> Boolean = {
    it.isCommandError(19u)
}
