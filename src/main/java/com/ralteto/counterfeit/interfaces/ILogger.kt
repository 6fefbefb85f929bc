/*
 * Logging contract in which each level takes a tag and a lambda that produces the message.
 */
package com.ralteto.counterfeit.interfaces

/**
 * @Description: 日志接口，提供日志输出能力。
 */
interface ILogger {
    fun i(tag: String, msg: () -> String)

    fun w(tag: String, msg: () -> String)

    fun d(tag: String, msg: () -> String)

    fun e(tag: String, msg: () -> String)
}
