package com.quavorio.db;

import androidx.room.InvalidationTracker;
import androidx.room.a0;
import androidx.room.util.m_2;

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

/**
 * Holds one lazily created DAO per table. The three getters below share the same double-checked
 * locking on this instance.
 */
public final class DeviceDb_Impl extends DeviceDb {
    /**
     * These fields are volatile so a thread reading a non-null value outside the lock sees a fully
     * constructed DAO. Without volatile, the unsynchronized first check could return a partly
     * initialised object.
     */
    private volatile DeviceCacheDao deviceCacheDao;
    private volatile CalvoLinSecondaryInfoDao calvoLinSecondaryInfoDao;
    private volatile CounterfeitCacheDao counterfeitCacheDao;

    /**
     * Builds the callback holding the create, drop and layout-check steps for the three tables.
     * The first hash string passed here is the same value written into room_master_table below, so
     * changing one without the other makes them disagree.
     */
    @Override
    protected a0 n() {
        final a0 _openCallback = new a0(12, "47ef8ae261ee31c567cf4fae2aa576b4", "c4b2b6b7cf55af727b970af2500f101e") {
            @Override
            public void a(m4.b_2 _db) {
                // CREATE TABLE IF NOT EXISTS leaves existing tables and their rows untouched, so
                // repeating this step is harmless. In all three tables uuid is the sole primary
                // key, which allows one row per uuid.
                m4.a_2.a(_db, "CREATE TABLE IF NOT EXISTS `table_device_cache` (`uuid` TEXT NOT NULL, `need_auth` INTEGER NOT NULL, `pid` TEXT, `cid` TEXT, `serial_number` TEXT, `device_name` TEXT, `diagnosis_report_id` TEXT, `e_ssid` TEXT, `group_role` INTEGER, `group_id` TEXT, `wlan0Mac` TEXT, `one_os_ver` TEXT, `firmware_ver` TEXT, `product_line` INTEGER, `playback_duration` INTEGER, `group_name` TEXT, `macAddressCRC` TEXT, `encrypted` INTEGER NOT NULL, `dab_firmware_ver` TEXT, PRIMARY KEY(`uuid`))");
                m4.a_2.a(_db, "CREATE TABLE IF NOT EXISTS `table_calvolin_secondary_info_cache` (`uuid` TEXT NOT NULL, `charging` INTEGER, `battery_lv` INTEGER, `is_ac_without_battery` INTEGER NOT NULL, `mac_address` TEXT, `color_id` TEXT, `pid` TEXT, `serial_number` TEXT, `firmware_version` TEXT, `device_name` TEXT, `audio_channel` TEXT, `group_identifier` TEXT, `stereo_group_name` TEXT, `role_value` INTEGER, `encrypted` INTEGER NOT NULL, PRIMARY KEY(`uuid`))");
                m4.a_2.a(_db, "CREATE TABLE IF NOT EXISTS `table_counterfeit_cache` (`uuid` TEXT NOT NULL, `pid` TEXT, `status` INTEGER NOT NULL, `check_times` INTEGER NOT NULL, PRIMARY KEY(`uuid`))");
                // Only the row with id 42 is written. INSERT OR REPLACE overwrites that row
                // instead of adding a second one, so the stored hash is always the last one
                // written.
                m4.a_2.a(_db, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                m4.a_2.a(_db, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '47ef8ae261ee31c567cf4fae2aa576b4')");
            }

            @Override
            public void b(m4.b_2 _db) {
                // Only the three data tables are dropped; room_master_table is left in place.
                m4.a_2.a(_db, "DROP TABLE IF EXISTS `table_device_cache`");
                m4.a_2.a(_db, "DROP TABLE IF EXISTS `table_calvolin_secondary_info_cache`");
                m4.a_2.a(_db, "DROP TABLE IF EXISTS `table_counterfeit_cache`");
            }

            @Override
            public void f(m4.b_2 _db) {
            }

            @Override
            public void g(m4.b_2 _db) {
                DeviceDb_Impl.this.K(_db);
            }

            @Override
            public void h(m4.b_2 _db) {
            }

            @Override
            public void i(m4.b_2 _db) {
                androidx.room.util.a_2.a(_db);
            }

            @Override
            public a0.a_2 j(m4.b_2 _db) {
                // This is the expected layout for table_device_cache. Capacity 19 equals the
                // column count of its CREATE statement. Every column added there needs a put here
                // with the same name and type, and with true exactly where the column is NOT NULL;
                // otherwise the comparison below fails.
                final HashMap<String, m_2.a_2> _columnsTableDeviceCache = new HashMap<String, m_2.a_2>(19);
                _columnsTableDeviceCache.put("uuid", new m_2.a_2("uuid", "TEXT", true, 1, null, 1));
                _columnsTableDeviceCache.put("need_auth", new m_2.a_2("need_auth", "INTEGER", true, 0, null, 1));
                _columnsTableDeviceCache.put("pid", new m_2.a_2("pid", "TEXT", false, 0, null, 1));
                _columnsTableDeviceCache.put("cid", new m_2.a_2("cid", "TEXT", false, 0, null, 1));
                _columnsTableDeviceCache.put("serial_number", new m_2.a_2("serial_number", "TEXT", false, 0, null, 1));
                _columnsTableDeviceCache.put("device_name", new m_2.a_2("device_name", "TEXT", false, 0, null, 1));
                _columnsTableDeviceCache.put("diagnosis_report_id", new m_2.a_2("diagnosis_report_id", "TEXT", false, 0, null, 1));
                _columnsTableDeviceCache.put("e_ssid", new m_2.a_2("e_ssid", "TEXT", false, 0, null, 1));
                _columnsTableDeviceCache.put("group_role", new m_2.a_2("group_role", "INTEGER", false, 0, null, 1));
                _columnsTableDeviceCache.put("group_id", new m_2.a_2("group_id", "TEXT", false, 0, null, 1));
                _columnsTableDeviceCache.put("wlan0Mac", new m_2.a_2("wlan0Mac", "TEXT", false, 0, null, 1));
                _columnsTableDeviceCache.put("one_os_ver", new m_2.a_2("one_os_ver", "TEXT", false, 0, null, 1));
                _columnsTableDeviceCache.put("firmware_ver", new m_2.a_2("firmware_ver", "TEXT", false, 0, null, 1));
                _columnsTableDeviceCache.put("product_line", new m_2.a_2("product_line", "INTEGER", false, 0, null, 1));
                _columnsTableDeviceCache.put("playback_duration", new m_2.a_2("playback_duration", "INTEGER", false, 0, null, 1));
                _columnsTableDeviceCache.put("group_name", new m_2.a_2("group_name", "TEXT", false, 0, null, 1));
                _columnsTableDeviceCache.put("macAddressCRC", new m_2.a_2("macAddressCRC", "TEXT", false, 0, null, 1));
                _columnsTableDeviceCache.put("encrypted", new m_2.a_2("encrypted", "INTEGER", true, 0, null, 1));
                _columnsTableDeviceCache.put("dab_firmware_ver", new m_2.a_2("dab_firmware_ver", "TEXT", false, 0, null, 1));
                final HashSet<m_2.c_2> _foreignKeysTableDeviceCache = new HashSet<m_2.c_2>(0);
                final HashSet<m_2.d_2> _indicesTableDeviceCache = new HashSet<m_2.d_2>(0);
                final m_2 _infoTableDeviceCache = new m_2("table_device_cache", _columnsTableDeviceCache, _foreignKeysTableDeviceCache, _indicesTableDeviceCache);
                final m_2 _existingTableDeviceCache = m_2.a(_db, "table_device_cache");
                // Tables are checked in order and the method returns at the first mismatch, so a
                // bad device-cache table hides any mismatch in the two later tables. The message
                // names the entity class and shows both layouts.
                if (!_infoTableDeviceCache.equals(_existingTableDeviceCache)) {
                    return new a0.a_2(false, "table_device_cache(com.quavorio.db.DeviceCache).\n"
                            + " Expected:\n" + _infoTableDeviceCache + "\n"
                            + " Found:\n" + _existingTableDeviceCache);
                }
                // The same rule applies to table_calvolin_secondary_info_cache: 15 entries
                // matching its CREATE statement, with true for uuid, is_ac_without_battery and
                // encrypted.
                final HashMap<String, m_2.a_2> _columnsTableCalvolinSecondaryInfoCache = new HashMap<String, m_2.a_2>(15);
                _columnsTableCalvolinSecondaryInfoCache.put("uuid", new m_2.a_2("uuid", "TEXT", true, 1, null, 1));
                _columnsTableCalvolinSecondaryInfoCache.put("charging", new m_2.a_2("charging", "INTEGER", false, 0, null, 1));
                _columnsTableCalvolinSecondaryInfoCache.put("battery_lv", new m_2.a_2("battery_lv", "INTEGER", false, 0, null, 1));
                _columnsTableCalvolinSecondaryInfoCache.put("is_ac_without_battery", new m_2.a_2("is_ac_without_battery", "INTEGER", true, 0, null, 1));
                _columnsTableCalvolinSecondaryInfoCache.put("mac_address", new m_2.a_2("mac_address", "TEXT", false, 0, null, 1));
                _columnsTableCalvolinSecondaryInfoCache.put("color_id", new m_2.a_2("color_id", "TEXT", false, 0, null, 1));
                _columnsTableCalvolinSecondaryInfoCache.put("pid", new m_2.a_2("pid", "TEXT", false, 0, null, 1));
                _columnsTableCalvolinSecondaryInfoCache.put("serial_number", new m_2.a_2("serial_number", "TEXT", false, 0, null, 1));
                _columnsTableCalvolinSecondaryInfoCache.put("firmware_version", new m_2.a_2("firmware_version", "TEXT", false, 0, null, 1));
                _columnsTableCalvolinSecondaryInfoCache.put("device_name", new m_2.a_2("device_name", "TEXT", false, 0, null, 1));
                _columnsTableCalvolinSecondaryInfoCache.put("audio_channel", new m_2.a_2("audio_channel", "TEXT", false, 0, null, 1));
                _columnsTableCalvolinSecondaryInfoCache.put("group_identifier", new m_2.a_2("group_identifier", "TEXT", false, 0, null, 1));
                _columnsTableCalvolinSecondaryInfoCache.put("stereo_group_name", new m_2.a_2("stereo_group_name", "TEXT", false, 0, null, 1));
                _columnsTableCalvolinSecondaryInfoCache.put("role_value", new m_2.a_2("role_value", "INTEGER", false, 0, null, 1));
                _columnsTableCalvolinSecondaryInfoCache.put("encrypted", new m_2.a_2("encrypted", "INTEGER", true, 0, null, 1));
                final HashSet<m_2.c_2> _foreignKeysTableCalvolinSecondaryInfoCache = new HashSet<m_2.c_2>(0);
                final HashSet<m_2.d_2> _indicesTableCalvolinSecondaryInfoCache = new HashSet<m_2.d_2>(0);
                final m_2 _infoTableCalvolinSecondaryInfoCache = new m_2("table_calvolin_secondary_info_cache", _columnsTableCalvolinSecondaryInfoCache, _foreignKeysTableCalvolinSecondaryInfoCache, _indicesTableCalvolinSecondaryInfoCache);
                final m_2 _existingTableCalvolinSecondaryInfoCache = m_2.a(_db, "table_calvolin_secondary_info_cache");
                if (!_infoTableCalvolinSecondaryInfoCache.equals(_existingTableCalvolinSecondaryInfoCache)) {
                    return new a0.a_2(false, "table_calvolin_secondary_info_cache(com.quavorio.db.CalvoLinSecondaryInfoCache).\n"
                            + " Expected:\n" + _infoTableCalvolinSecondaryInfoCache + "\n"
                            + " Found:\n" + _existingTableCalvolinSecondaryInfoCache);
                }
                // table_counterfeit_cache has four columns. uuid, status and check_times are NOT
                // NULL, so their entries carry true.
                final HashMap<String, m_2.a_2> _columnsTableCounterfeitCache = new HashMap<String, m_2.a_2>(4);
                _columnsTableCounterfeitCache.put("uuid", new m_2.a_2("uuid", "TEXT", true, 1, null, 1));
                _columnsTableCounterfeitCache.put("pid", new m_2.a_2("pid", "TEXT", false, 0, null, 1));
                _columnsTableCounterfeitCache.put("status", new m_2.a_2("status", "INTEGER", true, 0, null, 1));
                _columnsTableCounterfeitCache.put("check_times", new m_2.a_2("check_times", "INTEGER", true, 0, null, 1));
                final HashSet<m_2.c_2> _foreignKeysTableCounterfeitCache = new HashSet<m_2.c_2>(0);
                final HashSet<m_2.d_2> _indicesTableCounterfeitCache = new HashSet<m_2.d_2>(0);
                final m_2 _infoTableCounterfeitCache = new m_2("table_counterfeit_cache", _columnsTableCounterfeitCache, _foreignKeysTableCounterfeitCache, _indicesTableCounterfeitCache);
                final m_2 _existingTableCounterfeitCache = m_2.a(_db, "table_counterfeit_cache");
                if (!_infoTableCounterfeitCache.equals(_existingTableCounterfeitCache)) {
                    return new a0.a_2(false, "table_counterfeit_cache(com.quavorio.db.counterfeit.CounterfeitCache).\n"
                            + " Expected:\n" + _infoTableCounterfeitCache + "\n"
                            + " Found:\n" + _existingTableCounterfeitCache);
                }
                // This is reached only when all three layouts compare equal.
                return new a0.a_2(true, null);
            }
        };
        return _openCallback;
    }

    @Override
    protected InvalidationTracker m() {
        // Both maps are empty because there are no shadow tables or views. The names passed must
        // match the created tables, since a table left out is not tracked for changes.
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "table_device_cache","table_calvolin_secondary_info_cache","table_counterfeit_cache");
    }

    /**
     * Returns a new empty list on every call; the map argument is never read.
     */
    @Override
    public List<j4.a_2> r(Map<Class<Object>, Object> autoMigrationSpecsMap) {
        return new ArrayList<j4.a_2>();
    }

    /**
     * Returns a new empty set on every call.
     */
    @Override
    public Set<Class<Object>> y() {
        return new HashSet<Class<Object>>();
    }

    /**
     * Holds one entry per DAO interface, keyed by the interface and filled from its implementation
     * class.
     */
    @Override
    protected Map<Class<?>, List<Class<?>>> B() {
        final Map<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
        _typeConvertersMap.put(DeviceCacheDao.class, DeviceCacheDaoImpl.getRequiredConverters());
        _typeConvertersMap.put(CalvoLinSecondaryInfoDao.class, CalvoLinSecondaryInfoCacheDaoImpl.getRequiredConverters());
        _typeConvertersMap.put(CounterfeitCacheDao.class, CounterfeitCacheDaoImpl.getRequiredConverters());
        return _typeConvertersMap;
    }

    @Override
    public DeviceCacheDao getDeviceCacheDao() {
        if (deviceCacheDao != null) {
            return deviceCacheDao;
        } else {
            // The second null check inside the lock stops two threads that both saw null from each
            // building a DAO. The thread that enters second returns the first thread's instance.
            synchronized(this) {
                if(deviceCacheDao == null) {
                    deviceCacheDao = new DeviceCacheDaoImpl(this);
                }
                return deviceCacheDao;
            }
        }
    }

    @Override
    public CalvoLinSecondaryInfoDao getCalvolinSecondaryInfoDao() {
        // Uses the same double-checked pattern as getDeviceCacheDao, with the same reliance on the
        // volatile field.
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

    @Override
    public CounterfeitCacheDao getCounterfeitCacheDao() {
        // Uses the same double-checked pattern as getDeviceCacheDao, with the same reliance on the
        // volatile field.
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
