/*
 * Statement contract: bind parameters, step through rows, read columns, reset for reuse and close.
 */
package db.sqlite

/**
 * A prepared SQL statement.
 */
internal interface SqliteStatement : AutoCloseable {
    fun reset()

    fun bindNull(index: Int)

    fun bindLong(index: Int, value: Long)

    fun bindText(index: Int, value: String)

    fun step(): Boolean

    val columnCount: Int

    fun getColumnName(index: Int): String

    fun isNull(index: Int): Boolean

    fun getLong(index: Int): Long

    /**
     * Any nonzero stored value reads as true, so 2 or -1 give true and only 0 gives false.
     */
    fun getBoolean(index: Int): Boolean {
        return getLong(index) != 0L
    }

    fun getText(index: Int): String

    override fun close()
}
