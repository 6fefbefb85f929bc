/*
 * Caches records about secondary devices in one SQLite table through Room and reads them back as
 * CalvoLinSecondaryInfoCache objects. The constructor builds four statement adapters. Each one
 * pairs a fixed SQL string with a bind routine that copies entity getters into positional
 * parameters. The public suspending methods hand their work to DBUtil.performSuspending on the
 * shared RoomDatabase. The two reads prepare a SELECT, look up column positions by name and step
 * through rows. Insert and delete pass the connection to the replace and delete adapters. Column
 * order in the full-row SQL strings, the bind indices and the read-side constructor argument order
 * must all agree.
 */
package app.device.cache;

import androidx.room.RoomDatabase;
import androidx.room.EntityDeleteOrUpdateAdapter;
import androidx.room.EntityInsertAdapter;
import androidx.room.util.SQLiteStatementUtil;

import com.quavorio.db.CalvoLinSecondaryInfoCache;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import androidx.sqlite.SQLiteStatement;

/**
 * Room data access for table_calvolin_secondary_info_cache. Deletes and updates find rows by uuid
 * alone, and every read builds the entity from all fifteen columns.
 */
public final class CalvoLinSecondaryInfoCacheDaoImpl implements CalvoLinSecondaryInfoDao {
    /**
     * The database handed to performSuspending by getAll, getByUuid, insert and delete; it
     * supplies the connection that the adapters and prepared statements run on.
     */
    private final RoomDatabase database;
    /**
     * Full-row insert with OR ABORT: on a constraint conflict SQLite stops the statement and
     * undoes its changes, and the error surfaces as an exception instead of replacing the existing
     * row.
     */
    private final EntityInsertAdapter<CalvoLinSecondaryInfoCache> insertAdapter;
    /**
     * Full-row insert with OR REPLACE: on a constraint conflict SQLite deletes the clashing row
     * and then inserts the new one. This is the adapter that insert() calls, so inserting a record
     * whose key is already present overwrites it.
     */
    private final EntityInsertAdapter<CalvoLinSecondaryInfoCache> insertOrReplaceAdapter;
    /**
     * Binds only the uuid of the entity, so the other fourteen fields of the passed object play no
     * part in which row is removed.
     */
    private final EntityDeleteOrUpdateAdapter<CalvoLinSecondaryInfoCache> deleteAdapter;
    /**
     * Full-row update with OR ABORT, binding sixteen parameters: fifteen for the SET list and one
     * more for the WHERE match.
     */
    private final EntityDeleteOrUpdateAdapter<CalvoLinSecondaryInfoCache> updateAdapter;

    /**
     * Only builds the adapters around the given database; no SQL runs here. Statements run later,
     * when a method passes a live connection to an adapter.
     */
    public CalvoLinSecondaryInfoCacheDaoImpl(final RoomDatabase database) {
        this.database = database;
        this.insertAdapter = new EntityInsertAdapter<CalvoLinSecondaryInfoCache>() {
            @Override
            protected String createQuery() {
                // The column list fixes the parameter positions the bind routine must follow: uuid
                // is 1, charging 2, battery_lv 3, is_ac_without_battery 4, and so on up to
                // encrypted at 15. Reordering a column here without changing the matching bindXxx
                // index would write values into the wrong columns.
                return "INSERT OR ABORT INTO `table_calvolin_secondary_info_cache` (`uuid`,`charging`,`battery_lv`,`is_ac_without_battery`,`mac_address`,`color_id`,`pid`,`serial_number`,`firmware_version`,`device_name`,`audio_channel`,`group_identifier`,`stereo_group_name`,`role_value`,`encrypted`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            // Nullable reference fields get SQL NULL when their getter returns null and a typed
            // value otherwise. For example, an entity with uuid "a" and charging null binds
            // parameter 1 as text "a" and parameter 2 as NULL.
            @Override
            protected void bind(final SQLiteStatement statement,
                    final CalvoLinSecondaryInfoCache entity) {
                if (entity.getUuid() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindText(1, entity.getUuid());
                }
                // charging and battery_lv are boxed integers bound through bindLong. A null is
                // stored as NULL rather than 0, and getAll and getByUuid keep that distinction by
                // checking isNull before reading.
                if (entity.getCharging() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindLong(2, entity.getCharging());
                }
                if (entity.getBatteryLv() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindLong(3, entity.getBatteryLv());
                }
                // Booleans are stored as 0/1 integers
                final int _tmp = entity.isAcWithoutBattery() ? 1 : 0;
                statement.bindLong(4, _tmp);
                // Parameters 5 to 13 are all text columns, bound with bindText or NULL, and the
                // read side restores them with getText under the same null check.
                if (entity.getMacAddress() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindText(5, entity.getMacAddress());
                }
                if (entity.getColorID() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindText(6, entity.getColorID());
                }
                if (entity.getPid() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindText(7, entity.getPid());
                }
                if (entity.getSerialNumber() == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindText(8, entity.getSerialNumber());
                }
                if (entity.getFirmwareVersion() == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindText(9, entity.getFirmwareVersion());
                }
                if (entity.getDeviceName() == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindText(10, entity.getDeviceName());
                }
                if (entity.getAudioChannel() == null) {
                    statement.bindNull(11);
                } else {
                    statement.bindText(11, entity.getAudioChannel());
                }
                if (entity.getGroupIdentifier() == null) {
                    statement.bindNull(12);
                } else {
                    statement.bindText(12, entity.getGroupIdentifier());
                }
                if (entity.getStereoGroupName() == null) {
                    statement.bindNull(13);
                } else {
                    statement.bindText(13, entity.getStereoGroupName());
                }
                // role_value is a nullable integer like charging, so a missing role survives the
                // round trip as null rather than becoming 0.
                if (entity.getRoleValue() == null) {
                    statement.bindNull(14);
                } else {
                    statement.bindLong(14, entity.getRoleValue());
                }
                // encrypted takes no null branch and goes straight to bindLong. The read side
                // likewise reads it with getLong and no isNull check.
                statement.bindLong(15, entity.getEncrypted());
            }
        };
        // Same bind code as the OR ABORT adapter; only the conflict clause in the SQL differs. A
        // column added to the table has to be added to all three full-row adapters and to both
        // readers.
        this.insertOrReplaceAdapter = new EntityInsertAdapter<CalvoLinSecondaryInfoCache>() {
            @Override
            protected String createQuery() {
                // OR REPLACE means a repeated insert of an existing record leaves one row holding
                // the newest values, rather than raising a constraint error.
                return "INSERT OR REPLACE INTO `table_calvolin_secondary_info_cache` (`uuid`,`charging`,`battery_lv`,`is_ac_without_battery`,`mac_address`,`color_id`,`pid`,`serial_number`,`firmware_version`,`device_name`,`audio_channel`,`group_identifier`,`stereo_group_name`,`role_value`,`encrypted`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            protected void bind(final SQLiteStatement statement,
                    final CalvoLinSecondaryInfoCache entity) {
                if (entity.getUuid() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindText(1, entity.getUuid());
                }
                if (entity.getCharging() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindLong(2, entity.getCharging());
                }
                if (entity.getBatteryLv() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindLong(3, entity.getBatteryLv());
                }
                // Same 0/1 mapping as the other adapters: true binds 1 and false binds 0, which
                // the readers turn back with a nonzero test.
                final int _tmp = entity.isAcWithoutBattery() ? 1 : 0;
                statement.bindLong(4, _tmp);
                if (entity.getMacAddress() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindText(5, entity.getMacAddress());
                }
                if (entity.getColorID() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindText(6, entity.getColorID());
                }
                if (entity.getPid() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindText(7, entity.getPid());
                }
                if (entity.getSerialNumber() == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindText(8, entity.getSerialNumber());
                }
                if (entity.getFirmwareVersion() == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindText(9, entity.getFirmwareVersion());
                }
                if (entity.getDeviceName() == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindText(10, entity.getDeviceName());
                }
                if (entity.getAudioChannel() == null) {
                    statement.bindNull(11);
                } else {
                    statement.bindText(11, entity.getAudioChannel());
                }
                if (entity.getGroupIdentifier() == null) {
                    statement.bindNull(12);
                } else {
                    statement.bindText(12, entity.getGroupIdentifier());
                }
                if (entity.getStereoGroupName() == null) {
                    statement.bindNull(13);
                } else {
                    statement.bindText(13, entity.getStereoGroupName());
                }
                if (entity.getRoleValue() == null) {
                    statement.bindNull(14);
                } else {
                    statement.bindLong(14, entity.getRoleValue());
                }
                // Position 15 closes the VALUES list; the statement has exactly fifteen
                // placeholders, so no further binds belong here.
                statement.bindLong(15, entity.getEncrypted());
            }
        };
        this.deleteAdapter = new EntityDeleteOrUpdateAdapter<CalvoLinSecondaryInfoCache>() {
            @Override
            protected String createQuery() {
                // Rows are matched on uuid alone, so a stale or partly filled copy of a record
                // still deletes the stored row as long as its uuid matches.
                return "DELETE FROM `table_calvolin_secondary_info_cache` WHERE `uuid` = ?";
            }

            @Override
            protected void bind(final SQLiteStatement statement,
                    final CalvoLinSecondaryInfoCache entity) {
                // A null uuid binds NULL, and `uuid` = NULL is never true in SQL, so an entity
                // without a uuid deletes nothing and raises no error.
                if (entity.getUuid() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindText(1, entity.getUuid());
                }
            }
        };
        this.updateAdapter = new EntityDeleteOrUpdateAdapter<CalvoLinSecondaryInfoCache>() {
            @Override
            protected String createQuery() {
                // SET rewrites all fifteen columns, uuid included. Because the WHERE clause is
                // bound to the same uuid, the key is written back to its own value. A null uuid
                // makes the WHERE compare against NULL, which matches no row, so nothing is
                // updated.
                return "UPDATE OR ABORT `table_calvolin_secondary_info_cache` SET `uuid` = ?,`charging` = ?,`battery_lv` = ?,`is_ac_without_battery` = ?,`mac_address` = ?,`color_id` = ?,`pid` = ?,`serial_number` = ?,`firmware_version` = ?,`device_name` = ?,`audio_channel` = ?,`group_identifier` = ?,`stereo_group_name` = ?,`role_value` = ?,`encrypted` = ? WHERE `uuid` = ?";
            }

            @Override
            protected void bind(final SQLiteStatement statement,
                    final CalvoLinSecondaryInfoCache entity) {
                // Parameters 1 to 15 follow the SET list in the same order as the insert column
                // list, so this bind body lines up with the two insert adapters.
                if (entity.getUuid() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindText(1, entity.getUuid());
                }
                if (entity.getCharging() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindLong(2, entity.getCharging());
                }
                if (entity.getBatteryLv() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindLong(3, entity.getBatteryLv());
                }
                // Same boolean mapping as the inserts: true is written as 1 and false as 0.
                final int _tmp = entity.isAcWithoutBattery() ? 1 : 0;
                statement.bindLong(4, _tmp);
                if (entity.getMacAddress() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindText(5, entity.getMacAddress());
                }
                if (entity.getColorID() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindText(6, entity.getColorID());
                }
                if (entity.getPid() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindText(7, entity.getPid());
                }
                if (entity.getSerialNumber() == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindText(8, entity.getSerialNumber());
                }
                if (entity.getFirmwareVersion() == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindText(9, entity.getFirmwareVersion());
                }
                if (entity.getDeviceName() == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindText(10, entity.getDeviceName());
                }
                if (entity.getAudioChannel() == null) {
                    statement.bindNull(11);
                } else {
                    statement.bindText(11, entity.getAudioChannel());
                }
                if (entity.getGroupIdentifier() == null) {
                    statement.bindNull(12);
                } else {
                    statement.bindText(12, entity.getGroupIdentifier());
                }
                if (entity.getStereoGroupName() == null) {
                    statement.bindNull(13);
                } else {
                    statement.bindText(13, entity.getStereoGroupName());
                }
                if (entity.getRoleValue() == null) {
                    statement.bindNull(14);
                } else {
                    statement.bindLong(14, entity.getRoleValue());
                }
                // Parameter 15 ends the SET list; the next bind fills the sixteenth placeholder in
                // the WHERE clause.
                statement.bindLong(15, entity.getEncrypted());
                // Parameter 16 is the uuid of the WHERE clause
                if (entity.getUuid() == null) {
                    statement.bindNull(16);
                } else {
                    statement.bindText(16, entity.getUuid());
                }
            }
        };
    }

    // This DAO needs no type converters
    public static List<Class<?>> getRequiredConverters() {
        // Returns an empty immutable list, so a caller that tries to add to it gets an exception.
        return Collections.emptyList();
    }

    /**
     * The Java form of a Kotlin suspend function: the Object return carries either the finished
     * list or the coroutine suspension marker, and the list is then handed to the continuation.
     * The flags passed below mark the work as read-only and outside a transaction.
     */
    @Override
    public Object getAll(final Continuation<? super List<CalvoLinSecondaryInfoCache>> continuation) {
        return androidx.room.util.DBUtil.performSuspending(database, true, false, _conn -> {
            // There is no ORDER BY, so the order of the returned list is whatever SQLite yields
            // and is not fixed by this query.
            final String _sql = "SELECT * FROM table_calvolin_secondary_info_cache";
            final SQLiteStatement _stmt = _conn.prepare(_sql);
            // The finally block closes the prepared statement even when a column lookup or a row
            // read throws, so the statement is not left open on the connection.
            try {
                // Column positions are resolved by name once, before any row is read, so the
                // physical column order behind SELECT * does not matter. A column missing from the
                // table makes this lookup throw before any rows are read.
                final int _columnIndexOfUuid = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "uuid");
                final int _columnIndexOfCharging = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "charging");
                final int _columnIndexOfBatteryLv = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "battery_lv");
                final int _columnIndexOfIsAcWithoutBattery = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "is_ac_without_battery");
                final int _columnIndexOfMacAddress = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "mac_address");
                final int _columnIndexOfColorID = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "color_id");
                final int _columnIndexOfPid = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "pid");
                final int _columnIndexOfSerialNumber = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "serial_number");
                final int _columnIndexOfFirmwareVersion = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "firmware_version");
                final int _columnIndexOfDeviceName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "device_name");
                final int _columnIndexOfAudioChannel = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "audio_channel");
                final int _columnIndexOfGroupIdentifier = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "group_identifier");
                final int _columnIndexOfStereoGroupName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "stereo_group_name");
                final int _columnIndexOfRoleValue = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "role_value");
                final int _columnIndexOfEncrypted = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "encrypted");
                // Starts empty, so an empty table yields an empty list, never null.
                final List<CalvoLinSecondaryInfoCache> _result = new ArrayList<CalvoLinSecondaryInfoCache>();
                // step() advances to the next row and returns false after the last one, ending the
                // loop.
                while (_stmt.step()) {
                    final CalvoLinSecondaryInfoCache _item;
                    final String _tmpUuid;
                    if (_stmt.isNull(_columnIndexOfUuid)) {
                        _tmpUuid = null;
                    } else {
                        _tmpUuid = _stmt.getText(_columnIndexOfUuid);
                    }
                    final Integer _tmpCharging;
                    if (_stmt.isNull(_columnIndexOfCharging)) {
                        _tmpCharging = null;
                    } else {
                        // The long from SQLite is cast to int, which keeps only the low 32 bits. A
                        // stored 5 reads back as 5, but 4294967297 would read back as 1.
                        _tmpCharging = (int) (_stmt.getLong(_columnIndexOfCharging));
                    }
                    final Integer _tmpBatteryLv;
                    if (_stmt.isNull(_columnIndexOfBatteryLv)) {
                        _tmpBatteryLv = null;
                    } else {
                        _tmpBatteryLv = (int) (_stmt.getLong(_columnIndexOfBatteryLv));
                    }
                    final boolean _tmpIsAcWithoutBattery;
                    final int _tmp;
                    // Read with no null check and converted by a nonzero test: a stored 1 or 2
                    // becomes true, and 0 becomes false.
                    _tmp = (int) (_stmt.getLong(_columnIndexOfIsAcWithoutBattery));
                    _tmpIsAcWithoutBattery = _tmp != 0;
                    // Text columns follow one pattern: an SQL NULL becomes a Java null, and
                    // anything else is read with getText.
                    final String _tmpMacAddress;
                    if (_stmt.isNull(_columnIndexOfMacAddress)) {
                        _tmpMacAddress = null;
                    } else {
                        _tmpMacAddress = _stmt.getText(_columnIndexOfMacAddress);
                    }
                    final String _tmpColorID;
                    if (_stmt.isNull(_columnIndexOfColorID)) {
                        _tmpColorID = null;
                    } else {
                        _tmpColorID = _stmt.getText(_columnIndexOfColorID);
                    }
                    final String _tmpPid;
                    if (_stmt.isNull(_columnIndexOfPid)) {
                        _tmpPid = null;
                    } else {
                        _tmpPid = _stmt.getText(_columnIndexOfPid);
                    }
                    final String _tmpSerialNumber;
                    if (_stmt.isNull(_columnIndexOfSerialNumber)) {
                        _tmpSerialNumber = null;
                    } else {
                        _tmpSerialNumber = _stmt.getText(_columnIndexOfSerialNumber);
                    }
                    final String _tmpFirmwareVersion;
                    if (_stmt.isNull(_columnIndexOfFirmwareVersion)) {
                        _tmpFirmwareVersion = null;
                    } else {
                        _tmpFirmwareVersion = _stmt.getText(_columnIndexOfFirmwareVersion);
                    }
                    final String _tmpDeviceName;
                    if (_stmt.isNull(_columnIndexOfDeviceName)) {
                        _tmpDeviceName = null;
                    } else {
                        _tmpDeviceName = _stmt.getText(_columnIndexOfDeviceName);
                    }
                    final String _tmpAudioChannel;
                    if (_stmt.isNull(_columnIndexOfAudioChannel)) {
                        _tmpAudioChannel = null;
                    } else {
                        _tmpAudioChannel = _stmt.getText(_columnIndexOfAudioChannel);
                    }
                    final String _tmpGroupIdentifier;
                    if (_stmt.isNull(_columnIndexOfGroupIdentifier)) {
                        _tmpGroupIdentifier = null;
                    } else {
                        _tmpGroupIdentifier = _stmt.getText(_columnIndexOfGroupIdentifier);
                    }
                    final String _tmpStereoGroupName;
                    if (_stmt.isNull(_columnIndexOfStereoGroupName)) {
                        _tmpStereoGroupName = null;
                    } else {
                        _tmpStereoGroupName = _stmt.getText(_columnIndexOfStereoGroupName);
                    }
                    // Same nullable-integer handling as charging and battery_lv, including the
                    // 32-bit cast.
                    final Integer _tmpRoleValue;
                    if (_stmt.isNull(_columnIndexOfRoleValue)) {
                        _tmpRoleValue = null;
                    } else {
                        _tmpRoleValue = (int) (_stmt.getLong(_columnIndexOfRoleValue));
                    }
                    final int _tmpEncrypted;
                    // encrypted is read as a plain int with no null check, matching how the
                    // adapters bind it.
                    _tmpEncrypted = (int) (_stmt.getLong(_columnIndexOfEncrypted));
                    // Arguments go to the constructor in the same order as the insert column list,
                    // uuid first and encrypted last. Swapping two fields of the same type here
                    // would compile but mix their values.
                    _item = new CalvoLinSecondaryInfoCache(_tmpUuid,_tmpCharging,_tmpBatteryLv,_tmpIsAcWithoutBattery,_tmpMacAddress,_tmpColorID,_tmpPid,_tmpSerialNumber,_tmpFirmwareVersion,_tmpDeviceName,_tmpAudioChannel,_tmpGroupIdentifier,_tmpStereoGroupName,_tmpRoleValue,_tmpEncrypted);
                    _result.add(_item);
                }
                return _result;
            } finally {
                _stmt.close();
            }
        }, continuation);
    }

    /**
     * Looks up a single cached record by its uuid and delivers it through the continuation, or
     * null when no row matches. It uses the same read-only, non-transaction flags as getAll.
     */
    @Override
    public Object getByUuid(final String uuid, final Continuation<? super CalvoLinSecondaryInfoCache> continuation) {
        return androidx.room.util.DBUtil.performSuspending(database, true, false, _conn -> {
            // In SQLite `==` means the same as `=`. When the argument is null, the comparison with
            // NULL is never true, so the result is null even if rows with a NULL uuid exist.
            final String _sql = "SELECT * FROM table_calvolin_secondary_info_cache WHERE uuid == ?";
            final SQLiteStatement _stmt = _conn.prepare(_sql);
            try {
                // The query has one placeholder, so the uuid always goes into position 1.
                int _argIndex = 1;
                if (uuid == null) {
                    _stmt.bindNull(_argIndex);
                } else {
                    _stmt.bindText(_argIndex, uuid);
                }
                final int _columnIndexOfUuid = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "uuid");
                final int _columnIndexOfCharging = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "charging");
                final int _columnIndexOfBatteryLv = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "battery_lv");
                final int _columnIndexOfIsAcWithoutBattery = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "is_ac_without_battery");
                final int _columnIndexOfMacAddress = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "mac_address");
                final int _columnIndexOfColorID = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "color_id");
                final int _columnIndexOfPid = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "pid");
                final int _columnIndexOfSerialNumber = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "serial_number");
                final int _columnIndexOfFirmwareVersion = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "firmware_version");
                final int _columnIndexOfDeviceName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "device_name");
                final int _columnIndexOfAudioChannel = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "audio_channel");
                final int _columnIndexOfGroupIdentifier = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "group_identifier");
                final int _columnIndexOfStereoGroupName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "stereo_group_name");
                final int _columnIndexOfRoleValue = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "role_value");
                final int _columnIndexOfEncrypted = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "encrypted");
                final CalvoLinSecondaryInfoCache _result;
                // Only one step is taken, so just the first matching row is read. If several rows
                // share a uuid, the rest are discarded when the statement closes.
                if (_stmt.step()) {
                    final String _tmpUuid;
                    if (_stmt.isNull(_columnIndexOfUuid)) {
                        _tmpUuid = null;
                    } else {
                        _tmpUuid = _stmt.getText(_columnIndexOfUuid);
                    }
                    final Integer _tmpCharging;
                    if (_stmt.isNull(_columnIndexOfCharging)) {
                        _tmpCharging = null;
                    } else {
                        _tmpCharging = (int) (_stmt.getLong(_columnIndexOfCharging));
                    }
                    final Integer _tmpBatteryLv;
                    if (_stmt.isNull(_columnIndexOfBatteryLv)) {
                        _tmpBatteryLv = null;
                    } else {
                        _tmpBatteryLv = (int) (_stmt.getLong(_columnIndexOfBatteryLv));
                    }
                    final boolean _tmpIsAcWithoutBattery;
                    final int _tmp;
                    _tmp = (int) (_stmt.getLong(_columnIndexOfIsAcWithoutBattery));
                    _tmpIsAcWithoutBattery = _tmp != 0;
                    final String _tmpMacAddress;
                    if (_stmt.isNull(_columnIndexOfMacAddress)) {
                        _tmpMacAddress = null;
                    } else {
                        _tmpMacAddress = _stmt.getText(_columnIndexOfMacAddress);
                    }
                    final String _tmpColorID;
                    if (_stmt.isNull(_columnIndexOfColorID)) {
                        _tmpColorID = null;
                    } else {
                        _tmpColorID = _stmt.getText(_columnIndexOfColorID);
                    }
                    final String _tmpPid;
                    if (_stmt.isNull(_columnIndexOfPid)) {
                        _tmpPid = null;
                    } else {
                        _tmpPid = _stmt.getText(_columnIndexOfPid);
                    }
                    final String _tmpSerialNumber;
                    if (_stmt.isNull(_columnIndexOfSerialNumber)) {
                        _tmpSerialNumber = null;
                    } else {
                        _tmpSerialNumber = _stmt.getText(_columnIndexOfSerialNumber);
                    }
                    final String _tmpFirmwareVersion;
                    if (_stmt.isNull(_columnIndexOfFirmwareVersion)) {
                        _tmpFirmwareVersion = null;
                    } else {
                        _tmpFirmwareVersion = _stmt.getText(_columnIndexOfFirmwareVersion);
                    }
                    final String _tmpDeviceName;
                    if (_stmt.isNull(_columnIndexOfDeviceName)) {
                        _tmpDeviceName = null;
                    } else {
                        _tmpDeviceName = _stmt.getText(_columnIndexOfDeviceName);
                    }
                    final String _tmpAudioChannel;
                    if (_stmt.isNull(_columnIndexOfAudioChannel)) {
                        _tmpAudioChannel = null;
                    } else {
                        _tmpAudioChannel = _stmt.getText(_columnIndexOfAudioChannel);
                    }
                    final String _tmpGroupIdentifier;
                    if (_stmt.isNull(_columnIndexOfGroupIdentifier)) {
                        _tmpGroupIdentifier = null;
                    } else {
                        _tmpGroupIdentifier = _stmt.getText(_columnIndexOfGroupIdentifier);
                    }
                    final String _tmpStereoGroupName;
                    if (_stmt.isNull(_columnIndexOfStereoGroupName)) {
                        _tmpStereoGroupName = null;
                    } else {
                        _tmpStereoGroupName = _stmt.getText(_columnIndexOfStereoGroupName);
                    }
                    final Integer _tmpRoleValue;
                    if (_stmt.isNull(_columnIndexOfRoleValue)) {
                        _tmpRoleValue = null;
                    } else {
                        _tmpRoleValue = (int) (_stmt.getLong(_columnIndexOfRoleValue));
                    }
                    final int _tmpEncrypted;
                    _tmpEncrypted = (int) (_stmt.getLong(_columnIndexOfEncrypted));
                    _result = new CalvoLinSecondaryInfoCache(_tmpUuid,_tmpCharging,_tmpBatteryLv,_tmpIsAcWithoutBattery,_tmpMacAddress,_tmpColorID,_tmpPid,_tmpSerialNumber,_tmpFirmwareVersion,_tmpDeviceName,_tmpAudioChannel,_tmpGroupIdentifier,_tmpStereoGroupName,_tmpRoleValue,_tmpEncrypted);
                } else {
                    // No matching row gives null rather than an exception, so callers must handle
                    // a missing record.
                    _result = null;
                }
                return _result;
            } finally {
                _stmt.close();
            }
        }, continuation);
    }

    /**
     * Writes the given records through the OR REPLACE adapter, so a record whose key already
     * exists replaces the stored row instead of failing. The flags run this as a write inside a
     * transaction: if the insert throws partway through the array, the transaction is not
     * committed and none of its rows are kept.
     */
    @Override
    public Object insert(final CalvoLinSecondaryInfoCache[] fits, final Continuation<? super Unit> continuation) {
        return androidx.room.util.DBUtil.performSuspending(database, false, true, _connection -> {
            insertOrReplaceAdapter.insert(_connection, fits);
            // Unit.INSTANCE is the Kotlin result for a suspend function that returns nothing,
            // handed to the caller through the continuation.
            return Unit.INSTANCE;
        }, continuation);
    }

    /**
     * Removes the rows whose uuid matches any of the given records, inside one write transaction
     * like insert. handleMultiple binds and runs the DELETE once for each array element, and the
     * count of removed rows is not passed back to the caller. An empty array runs no statement,
     * and a record with a null or unknown uuid removes nothing.
     */
    @Override
    public Object delete(final CalvoLinSecondaryInfoCache[] fits, final Continuation<? super Unit> continuation) {
        return androidx.room.util.DBUtil.performSuspending(database, false, true, _connection -> {
            deleteAdapter.handleMultiple(_connection, fits);
            return Unit.INSTANCE;
        }, continuation);
    }
}
