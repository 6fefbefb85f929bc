/*
 * Declares the Room database for the device, counterfeit and secondary-info tables, exposes one
 * DAO per table, and builds it under the name db_one. The companion holds one raw-SQL migration
 * per version step from 1 to 12. Each step adds columns or creates tables, so existing rows
 * survive an upgrade. buildDatabase registers them as one chain, and two steps check the live
 * table through ensureColumn before altering it.
 */
package com.quavorio.db

import android.content.Context
import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SimpleSQLiteQuery
import androidx.sqlite.db.SupportSQLiteDatabase
import app.counterfeit.db.CounterfeitCacheDao
import app.device.cache.DatabaseFactory
import app.device.cache.DeviceCacheDao
import app.device.cache.CalvoLinSecondaryInfoDao
import com.quavorio.db.counterfeit.CounterfeitCache
import com.quavorio.db.counterfeit.EnumCounterfeitResult

/**
 * Version 12 must equal the end of the last migration, 11 to 12. Raising it needs a matching
 * migration added in buildDatabase, or the destructive fallback wipes the tables.
 */
@Database(
    entities = arrayOf(
        DeviceCache::class,
        CounterfeitCache::class,
        CalvoLinSecondaryInfoCache::class
    ), version = 12, exportSchema = false
)
abstract class DeviceDb : RoomDatabase() {
    abstract val deviceCacheDao: DeviceCacheDao

    abstract val counterfeitCacheDao: CounterfeitCacheDao

    abstract val calvolinSecondaryInfoDao: CalvoLinSecondaryInfoDao

    companion object {
        /**
         * These ALTERs add nullable columns with no default, so existing rows read the new fields
         * as null, which suits the nullable properties in DeviceCache.
         */
        private val migration1To2: Migration = DatabaseFactory.migration(1, 2) { db ->
            db.execSQL("ALTER TABLE table_device_cache ADD COLUMN pid TEXT")
            db.execSQL("ALTER TABLE table_device_cache ADD COLUMN cid TEXT")
            db.execSQL("ALTER TABLE table_device_cache ADD COLUMN serial_number TEXT")
            db.execSQL("ALTER TABLE table_device_cache ADD COLUMN device_name TEXT")
        }

        private val migration2To3: Migration = DatabaseFactory.migration(2, 3) { db ->
            db.execSQL("ALTER TABLE table_device_cache ADD COLUMN diagnosis_report_id TEXT")
        }

        private val migration3To4: Migration = DatabaseFactory.migration(3, 4) { db ->
            db.execSQL("ALTER TABLE table_device_cache ADD COLUMN e_ssid TEXT")
            db.execSQL("ALTER TABLE table_device_cache ADD COLUMN group_role INT")
            db.execSQL("ALTER TABLE table_device_cache ADD COLUMN group_id TEXT")
            db.execSQL("ALTER TABLE table_device_cache ADD COLUMN wlan0Mac TEXT")
        }

        private val migration4To5: Migration = DatabaseFactory.migration(4, 5) { db ->
            db.execSQL("ALTER TABLE table_device_cache ADD COLUMN one_os_ver TEXT")
            db.execSQL("ALTER TABLE table_device_cache ADD COLUMN firmware_ver TEXT")
        }

        /**
         * DEFAULT 3 fills existing rows with the same value the DeviceCache constructor gives
         * productLine, so old rows and new rows agree.
         */
        private val migration5To6: Migration = DatabaseFactory.migration(5, 6) { db ->
            db.execSQL("ALTER TABLE table_device_cache ADD COLUMN product_line INT DEFAULT 3")
        }

        private val migration6To7: Migration = DatabaseFactory.migration(6, 7) { db ->
            db.execSQL("ALTER TABLE table_device_cache ADD COLUMN playback_duration INT ")
        }

        /**
         * SQLite refuses to add a NOT NULL column without a non-null default, so the DEFAULT 0 is
         * required here. It also matches the encrypted default in DeviceCache.
         */
        private val migration7To8: Migration = DatabaseFactory.migration(7, 8) { db ->
            db.execSQL("ALTER TABLE table_device_cache ADD COLUMN encrypted INT NOT NULL DEFAULT 0")
        }

        /**
         * A single step creates the secondary-info table and adds group_name to the device cache,
         * so a database at version 9 has both changes.
         */
        private val migration8To9: Migration = DatabaseFactory.migration(8, 9) { db ->
            db.execSQL(
                """CREATE TABLE IF NOT EXISTS table_calvolin_secondary_info_cache (
    uuid TEXT PRIMARY KEY NOT NULL,
    charging INTEGER,
    battery_lv INTEGER,
    is_ac_without_battery INTEGER NOT NULL DEFAULT 0,
    mac_address TEXT,
    color_id TEXT,
    pid TEXT,
    serial_number TEXT,
    firmware_version TEXT,
    device_name TEXT,
    audio_channel TEXT,
    group_identifier TEXT,
    stereo_group_name TEXT,
    role_value INTEGER,
    encrypted INTEGER NOT NULL DEFAULT 0
)"""
            )

            db.execSQL("ALTER TABLE table_device_cache ADD COLUMN group_name TEXT ")

        }

        /**
         * SQLite rejects ADD COLUMN for a name the table already has, so this step uses
         * ensureColumn. If macAddressCRC is already there, the step changes nothing.
         */
        private val migration9To10: Migration = DatabaseFactory.migration(9, 10) { db ->
            ensureColumn(db, "table_device_cache", "macAddressCRC", "TEXT")
        }

        /**
         * The status default is spliced in from EnumCounterfeitResult.UNKNOWN.value, so rows
         * inserted without a status start as unknown.
         */
        private val migration10To11: Migration = DatabaseFactory.migration(10, 11) { db ->
            db.execSQL(
                """
                CREATE TABLE IF NOT EXISTS table_counterfeit_cache (
                    uuid TEXT PRIMARY KEY NOT NULL,
                    pid TEXT,
                    status INTEGER NOT NULL DEFAULT ${EnumCounterfeitResult.UNKNOWN.value},
                    check_times INTEGER NOT NULL DEFAULT 0
                )
                """.trimIndent()
            )
        }

        private val migration11To12: Migration = DatabaseFactory.migration(11, 12) { db ->
            ensureColumn(db, "table_device_cache", "dab_firmware_ver", "TEXT")
        }

        // Adds the column only if the table does not have it yet (name compared case-insensitively).
        private fun ensureColumn(db: SupportSQLiteDatabase, table: String, column: String, type: String) {
            val columnExists = db.query(SimpleSQLiteQuery("PRAGMA table_info($table)"))
                .use { cursor ->
                    val nameIndex = cursor.getColumnIndex("name")
                    var exists = false
                    while (cursor.moveToNext()) {
                        if (cursor.getString(nameIndex).equals(column, ignoreCase = true)) {
                            exists = true
                            break
                        }
                    }
                    exists
                }

            // The table is altered only when no row matched, so repeating the call with the same
            // arguments adds the column at most once.
            if (!columnExists) {
                db.execSQL("ALTER TABLE $table ADD COLUMN $column $type")
            }
        }


        /**
         * Room chains the listed migrations from the stored version up to 12. When no path exists,
         * for example on a downgrade, fallbackToDestructiveMigration drops and recreates the
         * tables instead of failing, and the cached devices are lost.
         */
        fun buildDatabase(context: Context): DeviceDb {
            return DatabaseFactory.databaseBuilder(context, DeviceDb::class.java, "db_one")
                .addMigrations(
                    migration1To2, migration2To3,
                    migration3To4, migration4To5,
                    migration5To6, migration6To7,
                    migration7To8, migration8To9,
                    migration9To10, migration10To11,
                    migration11To12
                )
                .addCallback(object : RoomDatabase.Callback() {
                    override fun onOpen(db: SupportSQLiteDatabase) {
                        super.onOpen(db)
                    }
                })
                .fallbackToDestructiveMigration()
                .build()
        }
    }
}
