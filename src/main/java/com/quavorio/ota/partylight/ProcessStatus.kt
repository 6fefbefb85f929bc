/*
 * Five status values; nothing here orders or moves between them.
 */
package com.quavorio.ota.partylight

enum class ProcessStatus {
    Checking,
    Ready,
    Processing,
    AllUpdated,
    CanNotUpdate
}
