/*
 * Two states SPPScanner uses to decide whether its polling continues.
 */
package com.quavorio.discover

enum class ScanState {
    IDLE,
    SCANNING,
}
