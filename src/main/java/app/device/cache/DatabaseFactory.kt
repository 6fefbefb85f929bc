package app.device.cache

import android.content.Context
import androidx.room.Room
import androidx.room.RoomDatabase

object DatabaseFactory {
    fun <T : RoomDatabase> databaseBuilder(context: Context, cls: Class<T>, name: String): RoomDatabase.Builder<T> {
        return Room.databaseBuilder(context, cls, name)
    }

    /**
     * Wraps block as a migration from startVersion to endVersion. b passes its database argument
     * straight to block.
     */
    fun migration(startVersion: Int, endVersion: Int, block: (n4.c_2) -> Unit): j4.a_2 {
        return object : j4.a_2(startVersion, endVersion) {
            override fun b(database: n4.c_2) {
                block(database)
            }

        }
    }
}
