/*
 * Declares asynchronous connect and disconnect operations, each completing through a
 * ListenableFuture.
 */
package app.command2

import com.google.common.util.concurrent.ListenableFuture

interface AsyncCommand {
    fun connect(): ListenableFuture<Void>

    fun disconnect(): ListenableFuture<Void>
}
