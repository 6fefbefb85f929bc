/*
 * Tells a preset naming page whether it is duplicating or saving; OperationDialog opens
 * DuplicateSaveActivity with Duplicate.
 */
package com.quavorio.partyband.guitarpreset

enum class PageType {
    Duplicate,
    Save
}
