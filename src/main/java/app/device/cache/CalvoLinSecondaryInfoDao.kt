/*
 * Room DAO for the secondary table that reads all rows or one row by uuid, giving null when none
 * matches; insert and delete come from ArrayDao.
 */
package app.device.cache

import androidx.room.Dao
import androidx.room.Query
import com.quavorio.db.CalvoLinSecondaryInfoCache

@Dao
interface CalvoLinSecondaryInfoDao: ArrayDao<CalvoLinSecondaryInfoCache> {
    @Query("SELECT * FROM secondary")
    suspend fun getAll(): List<CalvoLinSecondaryInfoCache>

    @Query("SELECT * FROM secondary WHERE uuid = :inUUID")
    suspend fun getByUuid(inUUID: String): CalvoLinSecondaryInfoCache?
}
