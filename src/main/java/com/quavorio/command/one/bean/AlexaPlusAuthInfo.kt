/*
 * Long status codes for Alexa Plus: 0 means unauthorized, 1 means authorized.
 */
package com.quavorio.command.one.bean

const val STATUS_UNAUTHORIZED: Long = 0L

const val STATUS_AUTHORIZED: Long = 1L
