/*
 * Declares three constants, BOTH, ALEXA and GOOGLE_VA, with no added behavior.
 */
package com.quavorio.va

enum class EnumVAGuideSelection {
    BOTH, ALEXA, GOOGLE_VA
}
