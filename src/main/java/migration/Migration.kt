/*
 * Describes one database migration from startVersion to endVersion. The connection overload
 * unwraps a SupportSQLiteConnection and delegates to the database overload; each throws
 * NotImplementedError unless a subclass overrides one.
 */
package migration

import androidx.room.driver.SupportSQLiteConnection
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.db.SupportSQLiteDatabase

abstract class Migration(
    @JvmField val startVersion: Int,
    @JvmField val endVersion: Int,
) {

    open fun migrate(connection: SQLiteConnection) {
        // Only SupportSQLiteConnection connections can fall back; any other driver connection throws unless
        // overridden.
        if (connection !is SupportSQLiteConnection) throw NotImplementedError("Migration functionality with a provided SQLiteDriver requires overriding the " + "migrate(SQLiteConnection) function.")
        migrate(connection.db)
    }

    /**
     * The connection overload falls back to this one, so overriding just this suffices for
     * SupportSQLiteConnection connections.
     */
    open fun migrate(db: SupportSQLiteDatabase) {
        throw NotImplementedError("Migration functionality with a SupportSQLiteDatabase (without a provided SQLiteDriver) requires overriding the "+ "migrate(SupportSQLiteDatabase) function.")
    }
}
