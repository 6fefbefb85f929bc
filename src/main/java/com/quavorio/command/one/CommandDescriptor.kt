package com.quavorio.command.one

/**
 * Subclasses supply both the command name and its target class.
 */
abstract class CommandDescriptor {

    abstract fun getTargetClass(): Class<*>
    /**
     * return the command name
     */
    abstract fun getCommand():String
}
