package app.device.cache

import android.content.Context
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

object DatabaseFactory {
    fun <T : RoomDatabase> databaseBuilder(context: Context, cls: Class<T>, name: String): RoomDatabase.Builder<T> {
        return Room.databaseBuilder(context, cls, name)
    }

    /**
     * Wraps block as a migration from startVersion to endVersion. migrate passes its database
     * argument straight to block.
     */
    fun migration(startVersion: Int, endVersion: Int, block: (SupportSQLiteDatabase) -> Unit): Migration {
        return object : Migration(startVersion, endVersion) {
            override fun migrate(database: SupportSQLiteDatabase) {
                block(database)
            }

        }
    }
}
