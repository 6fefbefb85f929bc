/*
 * Holds SQL text with optional positional arguments. When bind is called, it writes each argument
 * onto the statement using the typed bind call that the argument's runtime type selects.
 */
package sqlite

class SimpleSqliteQuery @JvmOverloads constructor(
        override val sql: String,
        private val bindArgs: Array<Any>? = null
) : SqliteQuery{

    override fun bind(statement: SqliteStatement) {
        Companion.bindArgs(statement, bindArgs)
    }

    companion object {

        /**
         * Types are checked in order. Float and Double bind as Double; Int, Short and Byte widen
         * to Long. Boolean binds as Long 1 or 0.
         */
        private fun bindArg(statement: SqliteStatement, position: Int, bindArg: Any?) {
            if (bindArg == null) {
                statement.bindNull(position)
                return
            }

            if (bindArg is ByteArray) {
                statement.bindBlob(position, bindArg)
                return
            }

            if (bindArg is Float) {
                statement.bindDouble(position, bindArg.toDouble())
                return
            }

            if (bindArg is Double) {
                statement.bindDouble(position, bindArg)
                return
            }

            if (bindArg is Long) {
                statement.bindLong(position, bindArg)
                return
            }

            if (bindArg is Int) {
                statement.bindLong(position, bindArg.toLong())
                return
            }

            if (bindArg is Short) {
                statement.bindLong(position, bindArg.toLong())
                return
            }

            if (bindArg is Byte) {
                statement.bindLong(position, bindArg.toLong())
                return
            }

            if (bindArg is String) {
                statement.bindString(position, bindArg)
                return
            }

            if (bindArg is Boolean) {
                statement.bindLong(position, if (bindArg) 1 else 0)
                return
            }

            // Any other type, such as a Char, throws IllegalArgumentException naming the value and
            // position.
            throw IllegalArgumentException(
                "Cannot bind $bindArg at index $position Supported types: Null, ByteArray, Float, " + "Double, Long, Int, Short, Byte, String")

        }

        // Binding positions are 1-based.
        fun bindArgs(statement: SqliteStatement, bindArgs: Array<out Any?>?) {
            // For example, arrayOf(3, "x", true) binds Long 3 at 1, String x at 2 and Long 1 at 3.
            // A null or empty array binds nothing.
            bindArgs?.forEachIndexed { i, bindArg ->
                bindArg(statement, i + 1, bindArg)
            }
        }
    }
}
