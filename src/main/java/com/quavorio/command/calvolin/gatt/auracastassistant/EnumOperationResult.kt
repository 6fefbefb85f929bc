/*
 * Outcome values with no codes, so only name and ordinal identify them.
 */
package com.quavorio.command.calvolin.gatt.auracastassistant

enum class EnumOperationResult {
    Success,
    WrongAccessCode,
    Timeout,
    UnknownError,

    ;
}
