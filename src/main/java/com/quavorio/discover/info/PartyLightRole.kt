/*
 * Declares a role enum whose only entry is DEFAULT.
 */
package com.quavorio.discover.info

enum class PartyLightRole {
    DEFAULT
}
