/*
 * Pairs SQL text with a bind step that writes its arguments into a statement.
 */
package sqlite

interface SqliteQuery {

    fun bind(statement: SqliteStatement)

    val sql: String
}
