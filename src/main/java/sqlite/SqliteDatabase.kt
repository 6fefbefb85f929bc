/*
 * Abstracts an SQLite connection: queries, compiled statements, transactions, version and size
 * settings, and status flags.
 */
package sqlite

import android.database.Cursor
import android.util.Pair

import java.io.Closeable

interface SqliteDatabase : Closeable {

    fun setMaximumSize(size: Long)

    val isDbLockedByCurrentThread: Boolean

    fun closeDatabase()

    fun isWalEnabled() : Boolean

    fun execSql(sql: String)

    fun beginTransaction()

    fun query(query: SqliteQuery): Cursor

    val path: String

    var version: Int

    fun inTransaction(): Boolean

    fun setTransactionSuccessful()

    val pageSize : Long

    fun compileStatement(sql: String): ExecutableStatement

    val isDbIntegrityOk: Boolean

    fun isWalEnabledFlag(): Boolean

    fun endTransaction()

    val attachedDbs: List<Pair<String, String>>

    /**
     * Unless an implementer overrides it, shutdown only calls closeDatabase; close from Closeable
     * is a separate member.
     */
    fun shutdown() {
        closeDatabase()
    }

    val maximumSize: Long

    val isOpen: Boolean

    val isReadOnly: Boolean

}
