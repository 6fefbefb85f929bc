/*
 * Declares an empty interface that has no members and only supplies a type.
 */
package com.quavorio.calvolin

interface CalvoLinMarker
