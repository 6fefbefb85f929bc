package com.quavorio.log

/**
 * Other names under which the code logs through DebugLog2.
 */
typealias AppLog = DebugLog2

typealias HarmanLog = DebugLog2

typealias LazyDebugLog = DebugLog2

typealias LazyLogger = DebugLog2

typealias LogUtils = DebugLog2
