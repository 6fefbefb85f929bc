package app.command2

import com.google.common.util.concurrent.t_2

/**
 * The Void type parameter means connect and disconnect yield no result value.
 */
interface AsyncCommand {
    fun connect(): t_2<Void>

    fun disconnect(): t_2<Void>
}
