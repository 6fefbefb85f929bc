/*
 * Declares two constants, ONE and TWO, carrying no fields or behavior.
 */
package com.quavorio.va

enum class EnumVAGuidePager {
    ONE, TWO
}
