/*
 * Typed positional binding onto a closeable statement; SimpleSqliteQuery maps each supported
 * argument type to one of these calls.
 */
package sqlite

import java.io.Closeable

interface SqliteStatement : Closeable {

    fun bindBlob(index: Int, value: ByteArray)

    fun bindDouble(index: Int, value: Double)

    fun bindLong(index: Int, value: Long)

    fun bindString(index: Int, value: String)

    fun bindNull(index: Int)
}
