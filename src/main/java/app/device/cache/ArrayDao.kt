/*
 * Room DAO base with vararg insert, replacing rows on key conflict, and vararg delete.
 */
package app.device.cache

import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy

interface ArrayDao<T> {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(vararg obj: T)

    @Delete
    suspend fun delete(vararg obj: T)
}
