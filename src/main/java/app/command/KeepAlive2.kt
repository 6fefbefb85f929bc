package app.command

/**
 * The keep-alive interval sent with the SQ mode switch; it is the bean KeepAlive.
 */
typealias KeepAlive2 = com.quavorio.command.one.bean.KeepAlive
