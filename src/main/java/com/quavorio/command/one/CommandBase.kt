/*
 * Extends BaseCommand so every subclass must name its target class.
 */
package com.quavorio.command.one

import ble.command.BaseCommand

abstract class CommandBase: BaseCommand() {

    abstract fun getTargetClass(): Class<*>
}
