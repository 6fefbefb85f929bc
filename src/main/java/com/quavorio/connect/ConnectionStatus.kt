/*
 * Adds boolean shortcuts to EnumConnectionStatus, each testing by reference identity whether the
 * status is one specific enum constant.
 */
package com.quavorio.connect

fun EnumConnectionStatus.isConnected(): Boolean = this === EnumConnectionStatus.CONNECTED

fun EnumConnectionStatus.isDisconnected(): Boolean = this === EnumConnectionStatus.DISCONNECTED

fun EnumConnectionStatus.isPairing(): Boolean = this === EnumConnectionStatus.PAIRING

fun EnumConnectionStatus.isPrePair(): Boolean = this === EnumConnectionStatus.PRE_PAIR
