/*
 * Same pattern for the device table: read all rows, or one by uuid, with null when missing.
 */
package app.device.cache

import androidx.room.Dao
import androidx.room.Query
import com.quavorio.db.DeviceCache

@Dao
interface DeviceCacheDao: ArrayDao<DeviceCache> {
    @Query("SELECT * FROM device")
    suspend fun getAll(): List<DeviceCache>

    @Query("SELECT * FROM device WHERE uuid = :inUUID")
    suspend fun getByUuid(inUUID: String): DeviceCache?
}
