/*
 * Implements DeviceDb on Room for three cache tables keyed by uuid: table_device_cache,
 * table_calvolin_secondary_info_cache and table_counterfeit_cache. createOpenDelegate supplies the
 * SQL that creates and drops them and a check comparing each table's actual schema with the
 * expected columns. The invalidation tracker and clearAllTables name the same three tables, so
 * adding a table or changing a column means editing the CREATE statement, the validation map and
 * these lists together. Each of the three DAO getters builds its implementation on first call and
 * returns that same instance afterwards.
 */
package com.quavorio.db;

import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenDelegate;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.SQLite;
import androidx.sqlite.SQLiteConnection;

import kotlin.reflect.KClass;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.device.cache.DeviceCacheDao;
import app.device.cache.DeviceCacheDaoImpl;
import app.device.cache.CalvoLinSecondaryInfoCacheDaoImpl;
import app.device.cache.CalvoLinSecondaryInfoDao;
import app.counterfeit.db.CounterfeitCacheDao;
import app.counterfeit.db.CounterfeitCacheDaoImpl;

public final class DeviceDb_Impl extends DeviceDb {
    /**
     * Each DAO field is written at most once, inside a synchronized block, and read without a
     * lock; volatile makes a write by one thread visible to the unlocked reads of others.
     */
    private volatile DeviceCacheDao deviceCacheDao;
    private volatile CalvoLinSecondaryInfoDao calvoLinSecondaryInfoDao;
    private volatile CounterfeitCacheDao counterfeitCacheDao;

    @Override
    protected RoomOpenDelegate createOpenDelegate() {
        // The integer and two strings passed here identify this schema to Room; the first string
        // is also the value createAllTables writes into room_master_table, so the two must change
        // together.
        final RoomOpenDelegate _openCallback = new RoomOpenDelegate(12, "47ef8ae261ee31c567cf4fae2aa576b4", "c47cd5890ee5c91b2a2d151b0b1477e2") {
            @Override
            public void createAllTables(SQLiteConnection _db) {
                // IF NOT EXISTS leaves an existing table untouched; uuid, need_auth and encrypted
                // are NOT NULL here, and onValidateSchema must mark exactly those columns not-null
                // or every open fails validation.
                SQLite.execSQL(_db, "CREATE TABLE IF NOT EXISTS `table_device_cache` (`uuid` TEXT NOT NULL, `need_auth` INTEGER NOT NULL, `pid` TEXT, `cid` TEXT, `serial_number` TEXT, `device_name` TEXT, `diagnosis_report_id` TEXT, `e_ssid` TEXT, `group_role` INTEGER, `group_id` TEXT, `wlan0Mac` TEXT, `one_os_ver` TEXT, `firmware_ver` TEXT, `product_line` INTEGER, `playback_duration` INTEGER, `group_name` TEXT, `macAddressCRC` TEXT, `encrypted` INTEGER NOT NULL, `dab_firmware_ver` TEXT, PRIMARY KEY(`uuid`))");
                SQLite.execSQL(_db, "CREATE TABLE IF NOT EXISTS `table_calvolin_secondary_info_cache` (`uuid` TEXT NOT NULL, `charging` INTEGER, `battery_lv` INTEGER, `is_ac_without_battery` INTEGER NOT NULL, `mac_address` TEXT, `color_id` TEXT, `pid` TEXT, `serial_number` TEXT, `firmware_version` TEXT, `device_name` TEXT, `audio_channel` TEXT, `group_identifier` TEXT, `stereo_group_name` TEXT, `role_value` INTEGER, `encrypted` INTEGER NOT NULL, PRIMARY KEY(`uuid`))");
                SQLite.execSQL(_db, "CREATE TABLE IF NOT EXISTS `table_counterfeit_cache` (`uuid` TEXT NOT NULL, `pid` TEXT, `status` INTEGER NOT NULL, `check_times` INTEGER NOT NULL, PRIMARY KEY(`uuid`))");
                // room_master_table holds the identity string that Room stores alongside the user
                // tables.
                SQLite.execSQL(_db, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // INSERT OR REPLACE overwrites the single row with id 42 when it already exists,
                // so repeating table creation never fails on a duplicate key.
                SQLite.execSQL(_db, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '47ef8ae261ee31c567cf4fae2aa576b4')");
            }

            @Override
            public void dropAllTables(SQLiteConnection _db) {
                // Only the three cache tables are dropped; room_master_table is left in place.
                SQLite.execSQL(_db, "DROP TABLE IF EXISTS `table_device_cache`");
                SQLite.execSQL(_db, "DROP TABLE IF EXISTS `table_calvolin_secondary_info_cache`");
                SQLite.execSQL(_db, "DROP TABLE IF EXISTS `table_counterfeit_cache`");
            }

            // Nothing extra runs after the tables are first created.
            @Override
            public void onCreate(SQLiteConnection _db) {
            }

            // Opening a connection hands it to the invalidation tracker built in
            // createInvalidationTracker, so changes to the watched tables can be reported.
            @Override
            public void onOpen(SQLiteConnection _db) {
                DeviceDb_Impl.this.internalInitInvalidationTracker(_db);
            }

            // No work is needed once a migration finishes.
            @Override
            public void onPostMigrate(SQLiteConnection _db) {
            }

            // Runs before any migration step, removing full-text-search sync triggers through
            // Room's DBUtil.
            @Override
            public void onPreMigrate(SQLiteConnection _db) {
                DBUtil.dropFtsSyncTriggers(_db);
            }

            // Returns a failed result naming the first table whose live schema differs from the
            // expected one, or a passing result when all three match.
            @Override
            public RoomOpenDelegate.ValidationResult onValidateSchema(SQLiteConnection _db) {
                // Each Column takes the name, SQL type, not-null flag, position in the primary key
                // (1 for uuid, 0 for the rest), a default value (none here) and a final origin
                // flag; the map capacity 19 equals the column count.
                final HashMap<String, TableInfo.Column> _columnsTableDeviceCache = new HashMap<String, TableInfo.Column>(19);
                _columnsTableDeviceCache.put("uuid", new TableInfo.Column("uuid", "TEXT", true, 1, null, 1));
                _columnsTableDeviceCache.put("need_auth", new TableInfo.Column("need_auth", "INTEGER", true, 0, null, 1));
                _columnsTableDeviceCache.put("pid", new TableInfo.Column("pid", "TEXT", false, 0, null, 1));
                _columnsTableDeviceCache.put("cid", new TableInfo.Column("cid", "TEXT", false, 0, null, 1));
                _columnsTableDeviceCache.put("serial_number", new TableInfo.Column("serial_number", "TEXT", false, 0, null, 1));
                _columnsTableDeviceCache.put("device_name", new TableInfo.Column("device_name", "TEXT", false, 0, null, 1));
                _columnsTableDeviceCache.put("diagnosis_report_id", new TableInfo.Column("diagnosis_report_id", "TEXT", false, 0, null, 1));
                _columnsTableDeviceCache.put("e_ssid", new TableInfo.Column("e_ssid", "TEXT", false, 0, null, 1));
                _columnsTableDeviceCache.put("group_role", new TableInfo.Column("group_role", "INTEGER", false, 0, null, 1));
                _columnsTableDeviceCache.put("group_id", new TableInfo.Column("group_id", "TEXT", false, 0, null, 1));
                _columnsTableDeviceCache.put("wlan0Mac", new TableInfo.Column("wlan0Mac", "TEXT", false, 0, null, 1));
                _columnsTableDeviceCache.put("one_os_ver", new TableInfo.Column("one_os_ver", "TEXT", false, 0, null, 1));
                _columnsTableDeviceCache.put("firmware_ver", new TableInfo.Column("firmware_ver", "TEXT", false, 0, null, 1));
                _columnsTableDeviceCache.put("product_line", new TableInfo.Column("product_line", "INTEGER", false, 0, null, 1));
                _columnsTableDeviceCache.put("playback_duration", new TableInfo.Column("playback_duration", "INTEGER", false, 0, null, 1));
                _columnsTableDeviceCache.put("group_name", new TableInfo.Column("group_name", "TEXT", false, 0, null, 1));
                _columnsTableDeviceCache.put("macAddressCRC", new TableInfo.Column("macAddressCRC", "TEXT", false, 0, null, 1));
                _columnsTableDeviceCache.put("encrypted", new TableInfo.Column("encrypted", "INTEGER", true, 0, null, 1));
                _columnsTableDeviceCache.put("dab_firmware_ver", new TableInfo.Column("dab_firmware_ver", "TEXT", false, 0, null, 1));
                // No foreign keys or indices are expected, so adding an index to the live table
                // alone would make the comparison fail.
                final HashSet<TableInfo.ForeignKey> _foreignKeysTableDeviceCache = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesTableDeviceCache = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoTableDeviceCache = new TableInfo("table_device_cache", _columnsTableDeviceCache, _foreignKeysTableDeviceCache, _indicesTableDeviceCache);
                // Reads the columns, foreign keys and indices the connection actually holds for
                // this table.
                final TableInfo _existingTableDeviceCache = TableInfo.read(_db, "table_device_cache");
                // Any difference returns at once, so later tables go unchecked; for example, a
                // database lacking dab_firmware_ver fails here with a message showing both
                // schemas.
                if (!_infoTableDeviceCache.equals(_existingTableDeviceCache)) {
                    return new RoomOpenDelegate.ValidationResult(false, "table_device_cache(com.quavorio.db.DeviceCache).\n"
                            + " Expected:\n" + _infoTableDeviceCache + "\n"
                            + " Found:\n" + _existingTableDeviceCache);
                }
                // The same rule applies to table_calvolin_secondary_info_cache: 15 entries
                // matching its CREATE statement, with true for uuid, is_ac_without_battery and
                // encrypted.
                final HashMap<String, TableInfo.Column> _columnsTableCalvolinSecondaryInfoCache = new HashMap<String, TableInfo.Column>(15);
                _columnsTableCalvolinSecondaryInfoCache.put("uuid", new TableInfo.Column("uuid", "TEXT", true, 1, null, 1));
                _columnsTableCalvolinSecondaryInfoCache.put("charging", new TableInfo.Column("charging", "INTEGER", false, 0, null, 1));
                _columnsTableCalvolinSecondaryInfoCache.put("battery_lv", new TableInfo.Column("battery_lv", "INTEGER", false, 0, null, 1));
                _columnsTableCalvolinSecondaryInfoCache.put("is_ac_without_battery", new TableInfo.Column("is_ac_without_battery", "INTEGER", true, 0, null, 1));
                _columnsTableCalvolinSecondaryInfoCache.put("mac_address", new TableInfo.Column("mac_address", "TEXT", false, 0, null, 1));
                _columnsTableCalvolinSecondaryInfoCache.put("color_id", new TableInfo.Column("color_id", "TEXT", false, 0, null, 1));
                _columnsTableCalvolinSecondaryInfoCache.put("pid", new TableInfo.Column("pid", "TEXT", false, 0, null, 1));
                _columnsTableCalvolinSecondaryInfoCache.put("serial_number", new TableInfo.Column("serial_number", "TEXT", false, 0, null, 1));
                _columnsTableCalvolinSecondaryInfoCache.put("firmware_version", new TableInfo.Column("firmware_version", "TEXT", false, 0, null, 1));
                _columnsTableCalvolinSecondaryInfoCache.put("device_name", new TableInfo.Column("device_name", "TEXT", false, 0, null, 1));
                _columnsTableCalvolinSecondaryInfoCache.put("audio_channel", new TableInfo.Column("audio_channel", "TEXT", false, 0, null, 1));
                _columnsTableCalvolinSecondaryInfoCache.put("group_identifier", new TableInfo.Column("group_identifier", "TEXT", false, 0, null, 1));
                _columnsTableCalvolinSecondaryInfoCache.put("stereo_group_name", new TableInfo.Column("stereo_group_name", "TEXT", false, 0, null, 1));
                _columnsTableCalvolinSecondaryInfoCache.put("role_value", new TableInfo.Column("role_value", "INTEGER", false, 0, null, 1));
                _columnsTableCalvolinSecondaryInfoCache.put("encrypted", new TableInfo.Column("encrypted", "INTEGER", true, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysTableCalvolinSecondaryInfoCache = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesTableCalvolinSecondaryInfoCache = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoTableCalvolinSecondaryInfoCache = new TableInfo("table_calvolin_secondary_info_cache", _columnsTableCalvolinSecondaryInfoCache, _foreignKeysTableCalvolinSecondaryInfoCache, _indicesTableCalvolinSecondaryInfoCache);
                final TableInfo _existingTableCalvolinSecondaryInfoCache = TableInfo.read(_db, "table_calvolin_secondary_info_cache");
                if (!_infoTableCalvolinSecondaryInfoCache.equals(_existingTableCalvolinSecondaryInfoCache)) {
                    // The message names the entity class mapped to this table, followed by the
                    // expected and found schemas.
                    return new RoomOpenDelegate.ValidationResult(false, "table_calvolin_secondary_info_cache(com.quavorio.db.CalvoLinSecondaryInfoCache).\n"
                            + " Expected:\n" + _infoTableCalvolinSecondaryInfoCache + "\n"
                            + " Found:\n" + _existingTableCalvolinSecondaryInfoCache);
                }
                // Four columns are expected for the counterfeit table, with uuid, status and
                // check_times not-null to match their CREATE statement.
                final HashMap<String, TableInfo.Column> _columnsTableCounterfeitCache = new HashMap<String, TableInfo.Column>(4);
                _columnsTableCounterfeitCache.put("uuid", new TableInfo.Column("uuid", "TEXT", true, 1, null, 1));
                _columnsTableCounterfeitCache.put("pid", new TableInfo.Column("pid", "TEXT", false, 0, null, 1));
                _columnsTableCounterfeitCache.put("status", new TableInfo.Column("status", "INTEGER", true, 0, null, 1));
                _columnsTableCounterfeitCache.put("check_times", new TableInfo.Column("check_times", "INTEGER", true, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysTableCounterfeitCache = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesTableCounterfeitCache = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoTableCounterfeitCache = new TableInfo("table_counterfeit_cache", _columnsTableCounterfeitCache, _foreignKeysTableCounterfeitCache, _indicesTableCounterfeitCache);
                final TableInfo _existingTableCounterfeitCache = TableInfo.read(_db, "table_counterfeit_cache");
                if (!_infoTableCounterfeitCache.equals(_existingTableCounterfeitCache)) {
                    // This message names an entity class in the counterfeit subpackage.
                    return new RoomOpenDelegate.ValidationResult(false, "table_counterfeit_cache(com.quavorio.db.counterfeit.CounterfeitCache).\n"
                            + " Expected:\n" + _infoTableCounterfeitCache + "\n"
                            + " Found:\n" + _existingTableCounterfeitCache);
                }
                // Reached only after all three tables have passed, so the result is valid with no
                // message.
                return new RoomOpenDelegate.ValidationResult(true, null);
            }
        };
        return _openCallback;
    }

    /**
     * Both maps are empty, so no shadow tables or views are tracked, only the three named tables;
     * a table left out of this list would never report changes.
     */
    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // Empty capacity-0 map: no table has a shadow table to translate.
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "table_device_cache","table_calvolin_secondary_info_cache","table_counterfeit_cache");
    }

    /**
     * No automatic migrations are provided, whatever specs the map holds.
     */
    @Override
    public List<Migration> createAutoMigrations(Map<KClass<? extends AutoMigrationSpec>, ? extends AutoMigrationSpec> autoMigrationSpecsMap) {
        return new ArrayList<Migration>();
    }

    /**
     * No auto-migration spec classes are required, so the returned set is empty.
     */
    @Override
    public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        return new HashSet<Class<? extends AutoMigrationSpec>>();
    }

    /**
     * Maps each DAO interface to the converters its implementation reports through a static call,
     * so no DAO gets built here.
     */
    @Override
    protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        // Every DAO interface gets an entry, even when its implementation reports no converters.
        final Map<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
        _typeConvertersMap.put(DeviceCacheDao.class, DeviceCacheDaoImpl.getRequiredConverters());
        _typeConvertersMap.put(CalvoLinSecondaryInfoDao.class, CalvoLinSecondaryInfoCacheDaoImpl.getRequiredConverters());
        _typeConvertersMap.put(CounterfeitCacheDao.class, CounterfeitCacheDaoImpl.getRequiredConverters());
        return _typeConvertersMap;
    }

    /**
     * Clears rows from the three cache tables; room_master_table is not listed and keeps its
     * identity row.
     */
    @Override
    public void clearAllTables() {
        super.performClear(false, "table_device_cache", "table_calvolin_secondary_info_cache", "table_counterfeit_cache");
    }

    /**
     * Double-checked locking: the unlocked read serves every call after the first, and the second
     * null test inside the lock stops two racing threads from each building an instance.
     */
    @Override
    public DeviceCacheDao getDeviceCacheDao() {
        if (deviceCacheDao != null) {
            return deviceCacheDao;
        } else {
            // Locking on the database object itself serializes first-time creation of all three
            // DAOs.
            synchronized(this) {
                if(deviceCacheDao == null) {
                    deviceCacheDao = new DeviceCacheDaoImpl(this);
                }
                return deviceCacheDao;
            }
        }
    }

    /**
     * Same lazy single-instance pattern, guarding calvoLinSecondaryInfoDao under the same lock.
     */
    @Override
    public CalvoLinSecondaryInfoDao getCalvolinSecondaryInfoDao() {
        if (calvoLinSecondaryInfoDao != null) {
            return calvoLinSecondaryInfoDao;
        } else {
            synchronized(this) {
                if(calvoLinSecondaryInfoDao == null) {
                    calvoLinSecondaryInfoDao = new CalvoLinSecondaryInfoCacheDaoImpl(this);
                }
                return calvoLinSecondaryInfoDao;
            }
        }
    }

    /**
     * Same lazy single-instance pattern, guarding counterfeitCacheDao; each implementation
     * receives this database as its constructor argument.
     */
    @Override
    public CounterfeitCacheDao getCounterfeitCacheDao() {
        if (counterfeitCacheDao != null) {
            return counterfeitCacheDao;
        } else {
            synchronized(this) {
                if(counterfeitCacheDao == null) {
                    counterfeitCacheDao = new CounterfeitCacheDaoImpl(this);
                }
                return counterfeitCacheDao;
            }
        }
    }
}
