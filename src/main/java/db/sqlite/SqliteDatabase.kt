package db.sqlite

/**
 * Database connection that prepares SQL statements.
 */
internal interface SqliteDatabase : AutoCloseable {
    /**
     * The caller owns the returned statement and must close it.
     */
    fun prepare(sql: String): SqliteStatement

    override fun close()
}
