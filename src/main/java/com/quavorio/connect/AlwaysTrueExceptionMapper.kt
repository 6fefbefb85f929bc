/*
 * Exception test that answers true for every exception it gets.
 */
package com.quavorio.connect

internal val AlwaysTrueExceptionMapper : (Exception) -> Boolean = { true }
