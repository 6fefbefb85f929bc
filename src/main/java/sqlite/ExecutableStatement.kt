/*
 * Extends the bindable, closeable statement with a single execute method.
 */
package sqlite

interface ExecutableStatement: SqliteStatement {

    fun execute()
}
