package com.quavorio.connect

import com.quavorio.command.StandbyException
import com.quavorio.command.TimeoutException
import com.quavorio.command.WriteCmdCharacteristicException

/**
 * The id of the command that a send error concerns; null for any other exception.
 */
private fun Exception.failedCommandId(): Byte? = when (this) {
    is WriteCmdCharacteristicException -> sendCommand.commandID
    is TimeoutException -> sendCommand.commandID
    is StandbyException -> sendCommand.commandID
    else -> null
}

/**
 * True when e is a send error (write failure, timeout or standby) of the command with id code.
 */
fun isCommandError(e: Exception, code: Byte): Boolean = e.failedCommandId() == code

@JvmName("isCommandErrorInt")
fun isCommandError(e: Exception, code: Int): Boolean = isCommandError(e, code.toByte())

fun Exception.isCommandError(code: Int): Boolean = isCommandError(this, code.toByte())

fun Exception.isCommandError(code: UInt): Boolean = isCommandError(this, code.toByte())

fun Exception.isErrorCode(code: Int): Boolean = isCommandError(this, code.toByte())

fun matchesErrorCode(e: Exception, code: Int): Boolean = isCommandError(e, code.toByte())
