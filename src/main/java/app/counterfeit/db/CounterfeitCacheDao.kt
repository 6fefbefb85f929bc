/*
 * Room DAO over the CounterfeitCache table that reads every row or the single row with a given
 * uuid, and inserts rows that replace any row with a conflicting key.
 */
package app.counterfeit.db

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.quavorio.db.counterfeit.CounterfeitCache

@Dao
interface CounterfeitCacheDao {
    @Query("Select * from CounterfeitCache")
    suspend fun getAll(): List<CounterfeitCache>

    @Query("SELECT * FROM CounterfeitCache WHERE uuid = :inUUID")
    suspend fun getByUuid(inUUID: String): CounterfeitCache?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(vararg caches: CounterfeitCache)
}
