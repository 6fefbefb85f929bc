/*
 * Adds a one-shot SQL execute helper and a thrower that formats an error code, plus an optional
 * message, into an android SQLException.
 */
package db.sqlite

import android.database.SQLException

internal fun SqliteDatabase.execute(sql: String) {
    // use closes the statement even if step throws. step's Boolean result is discarded, so only
    // one step runs.
    prepare(sql).use(SqliteStatement::step)
}

internal fun throwSqlError(errorCode: Int, errorMsg: String?): Nothing {
    val message = buildString {
        append("Error code: ")
        append(errorCode)

        if (errorMsg != null) {
            append(", message: ")
            append(errorMsg)
        }
    }

    throw SQLException(message)
}
