/*
 * Each function forwards its tag and message lambda to the DebugLog2 level it stands for: logV and
 * logv go to debug, logI to info, logW and logw to warn, and loge to error.
 */
package com.quavorio.log

/**
 * Top-level shorthands for DebugLog2, taking the tag first or as the receiver.
 */
@JvmName("debugTag")
fun String.debug(log: () -> String) = DebugLog2.debug(this, log)

/**
 * String.debug above compiles to this same JVM signature, which is why it carries the debugTag
 * name.
 */
fun debug(tag: String, log: () -> String) = DebugLog2.debug(tag, log)

fun info(tag: String, log: () -> String) = DebugLog2.info(tag, log)

fun warn(tag: String, log: () -> String) = DebugLog2.warn(tag, log)

fun error(tag: String, message: String) = DebugLog2.error(tag) { message }

fun errorWithThrowable(tag: String, throwable: Throwable, log: () -> String) =
    DebugLog2.errorWithThrowable(tag, throwable, log)

fun logI(tag: String, log: () -> String) = DebugLog2.info(tag, log)

fun logV(tag: String, log: () -> String) = DebugLog2.debug(tag, log)

fun logW(tag: String, log: () -> String) = DebugLog2.warn(tag, log)

fun logv(tag: String, log: () -> String) = DebugLog2.debug(tag, log)

fun logw(tag: String, log: () -> String) = DebugLog2.warn(tag, log)

fun loge(tag: String, log: () -> String) = DebugLog2.error(tag, log)

@JvmName("logeTag")
fun String.loge(message: String) = DebugLog2.error(this) { message }

/**
 * Without logeTagLazy this would clash on the JVM with the top-level loge(tag, log).
 */
@JvmName("logeTagLazy")
fun String.loge(log: () -> String) = DebugLog2.error(this, log)

fun String.logDebug(log: () -> String) = DebugLog2.debug(this, log)
