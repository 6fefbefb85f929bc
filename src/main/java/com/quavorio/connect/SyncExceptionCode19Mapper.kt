/*
 * Same check as ExceptionCode19Mapper: true when isCommandError matches 19.
 */
package com.quavorio.connect

internal val SyncExceptionCode19Mapper: (Exception) -> Boolean = {
    it.isCommandError(19u)
}
