/*
 * Stores and reads DeviceCache entities in the SQLite table table_device_cache through Room. Each
 * entity maps to 19 columns. The constructor builds four statement adapters: plain insert,
 * insert-or-replace, delete and update. Each adapter pairs an SQL string with a bind method, and
 * the placeholder numbers in each bind must match that string's column order. The suspending
 * methods run their work through DBUtil.performSuspending on the one shared RoomDatabase. Reads
 * map each row back by column name into the DeviceCache constructor; writes hand the caller's
 * array to an adapter.
 */
package app.device.cache;

import androidx.room.EntityDeleteOrUpdateAdapter;
import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteStatement;

import com.quavorio.db.DeviceCache;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class DeviceCacheDaoImpl implements DeviceCacheDao {
   /**
    * Every method runs against this database. performSuspending takes its connection from it, so
    * reads and writes share its threading and transaction handling.
    */
   private final RoomDatabase database;
   /**
    * With OR ABORT, a row that breaks a constraint fails the statement and undoes that statement's
    * changes, instead of overwriting the existing row.
    */
   private final EntityInsertAdapter<DeviceCache> insertAdapter;
   /**
    * The insert method uses this adapter. With OR REPLACE, SQLite deletes any existing row that
    * breaks a uniqueness constraint and then writes the new one, so a clash replaces rather than
    * fails.
    */
   private final EntityInsertAdapter<DeviceCache> insertOrReplaceAdapter;
   /**
    * Matches rows by uuid alone. Only placeholder 1 is bound, so no other field of the entity
    * affects which rows are deleted.
    */
   private final EntityDeleteOrUpdateAdapter<DeviceCache> deleteAdapter;
   /**
    * Rewrites a whole row matched by uuid. Its statement has 20 placeholders: the 19 columns in
    * SET order, plus uuid once more for the WHERE.
    */
   private final EntityDeleteOrUpdateAdapter<DeviceCache> updateAdapter;

   /**
    * The adapters are built once and reused. Each supplies its SQL through createQuery and fills
    * the placeholders for each entity through bind, so a column added or moved in one SQL string
    * needs the same change in that adapter's bind indexes.
    */
   public DeviceCacheDaoImpl(RoomDatabase database) {
      this.database = database;
      this.insertAdapter = new EntityInsertAdapter<DeviceCache>() {
         @Override
         protected String createQuery() {
            // The order of this column list sets placeholder numbers 1 to 19; for example,
            // need_auth is 2 and encrypted is 18. The bind method below and the DeviceCache
            // constructor calls in the read methods follow the same order.
            return "INSERT OR ABORT INTO `table_device_cache` (`uuid`,`need_auth`,`pid`,`cid`,`serial_number`,`device_name`,`diagnosis_report_id`,`e_ssid`,`group_role`,`group_id`,`wlan0Mac`,`one_os_ver`,`firmware_ver`,`product_line`,`playback_duration`,`group_name`,`macAddressCRC`,`encrypted`,`dab_firmware_ver`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
         }

         @Override
         protected void bind(SQLiteStatement statement, DeviceCache entity) {
            // Each nullable text field binds SQL NULL when absent, because bindText needs a value.
            // The same null-or-value pattern repeats for every nullable column below.
            if(entity.getUuid() == null) {
               statement.bindNull(1);
            } else {
               statement.bindText(1, entity.getUuid());
            }

            // Booleans are stored as integers: true binds 1 and false binds 0. The column is
            // need_auth, while the entity field read and written is hadAuthed.
            statement.bindLong(2, (long)(entity.getHadAuthed()?1:0));
            if(entity.getPid() == null) {
               statement.bindNull(3);
            } else {
               statement.bindText(3, entity.getPid());
            }

            if(entity.getCid() == null) {
               statement.bindNull(4);
            } else {
               statement.bindText(4, entity.getCid());
            }

            if(entity.getSerialNumber() == null) {
               statement.bindNull(5);
            } else {
               statement.bindText(5, entity.getSerialNumber());
            }

            if(entity.getDeviceName() == null) {
               statement.bindNull(6);
            } else {
               statement.bindText(6, entity.getDeviceName());
            }

            if(entity.getDiagnosisReportId() == null) {
               statement.bindNull(7);
            } else {
               statement.bindText(7, entity.getDiagnosisReportId());
            }

            if(entity.getESSID() == null) {
               statement.bindNull(8);
            } else {
               statement.bindText(8, entity.getESSID());
            }

            if(entity.getGroupRole() == null) {
               statement.bindNull(9);
            } else {
               // Nullable Integer fields are unboxed only after the null check, so a null
               // groupRole becomes SQL NULL rather than throwing a NullPointerException from
               // intValue.
               statement.bindLong(9, (long)entity.getGroupRole().intValue());
            }

            if(entity.getGroupId() == null) {
               statement.bindNull(10);
            } else {
               statement.bindText(10, entity.getGroupId());
            }

            if(entity.getWlan0Mac() == null) {
               statement.bindNull(11);
            } else {
               statement.bindText(11, entity.getWlan0Mac());
            }

            if(entity.getOneOsVer() == null) {
               statement.bindNull(12);
            } else {
               statement.bindText(12, entity.getOneOsVer());
            }

            if(entity.getFirmwareVer() == null) {
               statement.bindNull(13);
            } else {
               statement.bindText(13, entity.getFirmwareVer());
            }

            if(entity.getProductLine() == null) {
               statement.bindNull(14);
            } else {
               statement.bindLong(14, (long)entity.getProductLine().intValue());
            }

            if(entity.getPlaybackDuration() == null) {
               statement.bindNull(15);
            } else {
               statement.bindLong(15, (long)entity.getPlaybackDuration().intValue());
            }

            if(entity.getGroupName() == null) {
               statement.bindNull(16);
            } else {
               statement.bindText(16, entity.getGroupName());
            }

            if(entity.getMacAddressCRC() == null) {
               statement.bindNull(17);
            } else {
               statement.bindText(17, entity.getMacAddressCRC());
            }

            // encrypted is a plain int, so it is bound directly with no null branch. This adapter
            // never writes NULL into that column.
            statement.bindLong(18, (long)entity.getEncrypted());
            if(entity.getDabFirmwareVer() == null) {
               statement.bindNull(19);
            } else {
               statement.bindText(19, entity.getDabFirmwareVer());
            }

         }
      };
      this.insertOrReplaceAdapter = new EntityInsertAdapter<DeviceCache>() {
         @Override
         protected String createQuery() {
            // The column list and bind order are the same as the plain insert's; only the conflict
            // clause differs.
            return "INSERT OR REPLACE INTO `table_device_cache` (`uuid`,`need_auth`,`pid`,`cid`,`serial_number`,`device_name`,`diagnosis_report_id`,`e_ssid`,`group_role`,`group_id`,`wlan0Mac`,`one_os_ver`,`firmware_ver`,`product_line`,`playback_duration`,`group_name`,`macAddressCRC`,`encrypted`,`dab_firmware_ver`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
         }

         // Mirrors the plain insert's bind index for index. A column added to one adapter must be
         // added to the other at the same placeholder number.
         @Override
         protected void bind(SQLiteStatement statement, DeviceCache entity) {
            if(entity.getUuid() == null) {
               statement.bindNull(1);
            } else {
               statement.bindText(1, entity.getUuid());
            }

            statement.bindLong(2, (long)(entity.getHadAuthed()?1:0));
            if(entity.getPid() == null) {
               statement.bindNull(3);
            } else {
               statement.bindText(3, entity.getPid());
            }

            if(entity.getCid() == null) {
               statement.bindNull(4);
            } else {
               statement.bindText(4, entity.getCid());
            }

            if(entity.getSerialNumber() == null) {
               statement.bindNull(5);
            } else {
               statement.bindText(5, entity.getSerialNumber());
            }

            if(entity.getDeviceName() == null) {
               statement.bindNull(6);
            } else {
               statement.bindText(6, entity.getDeviceName());
            }

            if(entity.getDiagnosisReportId() == null) {
               statement.bindNull(7);
            } else {
               statement.bindText(7, entity.getDiagnosisReportId());
            }

            if(entity.getESSID() == null) {
               statement.bindNull(8);
            } else {
               statement.bindText(8, entity.getESSID());
            }

            if(entity.getGroupRole() == null) {
               statement.bindNull(9);
            } else {
               statement.bindLong(9, (long)entity.getGroupRole().intValue());
            }

            if(entity.getGroupId() == null) {
               statement.bindNull(10);
            } else {
               statement.bindText(10, entity.getGroupId());
            }

            if(entity.getWlan0Mac() == null) {
               statement.bindNull(11);
            } else {
               statement.bindText(11, entity.getWlan0Mac());
            }

            if(entity.getOneOsVer() == null) {
               statement.bindNull(12);
            } else {
               statement.bindText(12, entity.getOneOsVer());
            }

            if(entity.getFirmwareVer() == null) {
               statement.bindNull(13);
            } else {
               statement.bindText(13, entity.getFirmwareVer());
            }

            if(entity.getProductLine() == null) {
               statement.bindNull(14);
            } else {
               statement.bindLong(14, (long)entity.getProductLine().intValue());
            }

            if(entity.getPlaybackDuration() == null) {
               statement.bindNull(15);
            } else {
               statement.bindLong(15, (long)entity.getPlaybackDuration().intValue());
            }

            if(entity.getGroupName() == null) {
               statement.bindNull(16);
            } else {
               statement.bindText(16, entity.getGroupName());
            }

            if(entity.getMacAddressCRC() == null) {
               statement.bindNull(17);
            } else {
               statement.bindText(17, entity.getMacAddressCRC());
            }

            statement.bindLong(18, (long)entity.getEncrypted());
            if(entity.getDabFirmwareVer() == null) {
               statement.bindNull(19);
            } else {
               statement.bindText(19, entity.getDabFirmwareVer());
            }

         }
      };
      // The delete adapter's SQL needs a single parameter, so its bind only ever reads the
      // entity's uuid.
      this.deleteAdapter = new EntityDeleteOrUpdateAdapter<DeviceCache>() {
         @Override
         protected String createQuery() {
            // If uuid is bound as NULL, WHERE uuid = NULL is never true in SQL, so an entity with
            // a null uuid deletes nothing.
            return "DELETE FROM `table_device_cache` WHERE `uuid` = ?";
         }

         @Override
         protected void bind(SQLiteStatement statement, DeviceCache entity) {
            if(entity.getUuid() == null) {
               statement.bindNull(1);
            } else {
               statement.bindText(1, entity.getUuid());
            }

         }
      };
      this.updateAdapter = new EntityDeleteOrUpdateAdapter<DeviceCache>() {
         @Override
         protected String createQuery() {
            // SET uuid and WHERE uuid both receive the entity's own uuid, so a matching row keeps
            // its key while every other column is overwritten. When no row has that uuid, nothing
            // changes and no error is raised.
            return "UPDATE OR ABORT `table_device_cache` SET `uuid` = ?,`need_auth` = ?,`pid` = ?,`cid` = ?,`serial_number` = ?,`device_name` = ?,`diagnosis_report_id` = ?,`e_ssid` = ?,`group_role` = ?,`group_id` = ?,`wlan0Mac` = ?,`one_os_ver` = ?,`firmware_ver` = ?,`product_line` = ?,`playback_duration` = ?,`group_name` = ?,`macAddressCRC` = ?,`encrypted` = ?,`dab_firmware_ver` = ? WHERE `uuid` = ?";
         }

         @Override
         protected void bind(SQLiteStatement statement, DeviceCache entity) {
            // Placeholders 1 to 19 follow the SET order exactly as the insert binds do.
            // Placeholder 20 belongs to the WHERE clause.
            if(entity.getUuid() == null) {
               statement.bindNull(1);
            } else {
               statement.bindText(1, entity.getUuid());
            }

            statement.bindLong(2, (long)(entity.getHadAuthed()?1:0));
            if(entity.getPid() == null) {
               statement.bindNull(3);
            } else {
               statement.bindText(3, entity.getPid());
            }

            if(entity.getCid() == null) {
               statement.bindNull(4);
            } else {
               statement.bindText(4, entity.getCid());
            }

            if(entity.getSerialNumber() == null) {
               statement.bindNull(5);
            } else {
               statement.bindText(5, entity.getSerialNumber());
            }

            if(entity.getDeviceName() == null) {
               statement.bindNull(6);
            } else {
               statement.bindText(6, entity.getDeviceName());
            }

            if(entity.getDiagnosisReportId() == null) {
               statement.bindNull(7);
            } else {
               statement.bindText(7, entity.getDiagnosisReportId());
            }

            if(entity.getESSID() == null) {
               statement.bindNull(8);
            } else {
               statement.bindText(8, entity.getESSID());
            }

            if(entity.getGroupRole() == null) {
               statement.bindNull(9);
            } else {
               statement.bindLong(9, (long)entity.getGroupRole().intValue());
            }

            if(entity.getGroupId() == null) {
               statement.bindNull(10);
            } else {
               statement.bindText(10, entity.getGroupId());
            }

            if(entity.getWlan0Mac() == null) {
               statement.bindNull(11);
            } else {
               statement.bindText(11, entity.getWlan0Mac());
            }

            if(entity.getOneOsVer() == null) {
               statement.bindNull(12);
            } else {
               statement.bindText(12, entity.getOneOsVer());
            }

            if(entity.getFirmwareVer() == null) {
               statement.bindNull(13);
            } else {
               statement.bindText(13, entity.getFirmwareVer());
            }

            if(entity.getProductLine() == null) {
               statement.bindNull(14);
            } else {
               statement.bindLong(14, (long)entity.getProductLine().intValue());
            }

            if(entity.getPlaybackDuration() == null) {
               statement.bindNull(15);
            } else {
               statement.bindLong(15, (long)entity.getPlaybackDuration().intValue());
            }

            if(entity.getGroupName() == null) {
               statement.bindNull(16);
            } else {
               statement.bindText(16, entity.getGroupName());
            }

            if(entity.getMacAddressCRC() == null) {
               statement.bindNull(17);
            } else {
               statement.bindText(17, entity.getMacAddressCRC());
            }

            statement.bindLong(18, (long)entity.getEncrypted());
            if(entity.getDabFirmwareVer() == null) {
               statement.bindNull(19);
            } else {
               statement.bindText(19, entity.getDabFirmwareVer());
            }

            // uuid again for the WHERE clause
            if(entity.getUuid() == null) {
               // A null uuid makes the WHERE compare against NULL, which matches no row, so such
               // an update changes nothing.
               statement.bindNull(20);
            } else {
               statement.bindText(20, entity.getUuid());
            }

         }
      };
   }

   /**
    * Returns an empty list because every column is read and written as plain text or integer, so
    * this DAO needs no type converters.
    */
   public static List<Class<?>> getRequiredConverters() {
      return Collections.emptyList();
   }

   /**
    * The Object return type and Continuation parameter are how a Kotlin suspending function
    * appears from Java. The returned value is either the finished list or the coroutine suspension
    * marker.
    */
   @Override
   public Object getAll(Continuation<? super List<DeviceCache>> continuation) {
      // The flags ask for a read-only connection and no transaction, since the work is a single
      // SELECT.
      return DBUtil.performSuspending(this.database, true, false, connection -> {
         // With SELECT *, the table definition decides the column order, which is why each column
         // index is looked up by name below rather than assumed.
         SQLiteStatement statement = connection.prepare("SELECT * FROM table_device_cache");
         // These locals are declared outside the loop and reassigned for every row. Both branches
         // of each if set a value, so no field carries over from the previous row.
         String uuid;
         boolean hadAuthed;
         String pid;
         String cid;
         String serialNumber;
         String deviceName;
         String diagnosisReportId;
         String eSsid;
         Integer groupRole;
         String groupId;
         String wlan0Mac;
         String oneOsVer;
         Integer productLine;
         Integer playbackDuration;
         String firmwareVer;
         String groupName;
         String macAddressCrc;
         String dabFirmwareVer;
         List<DeviceCache> list;
         try {
            // getColumnIndexOrThrow throws when the result has no column of that name. A table
            // missing any of these 19 columns therefore fails before the first row is read,
            // instead of reading a wrong column.
            int uuidIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "uuid");
            int needAuthIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "need_auth");
            int pidIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "pid");
            int cidIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "cid");
            int serialNumberIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "serial_number");
            int deviceNameIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "device_name");
            int diagnosisReportIdIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "diagnosis_report_id");
            int eSsidIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "e_ssid");
            int groupRoleIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "group_role");
            int groupIdIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "group_id");
            int wlan0MacIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "wlan0Mac");
            int oneOsVerIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "one_os_ver");
            int firmwareVerIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "firmware_ver");
            int productLineIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "product_line");
            int playbackDurationIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "playback_duration");
            int groupNameIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "group_name");
            int macAddressCrcIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "macAddressCRC");
            int encryptedIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "encrypted");
            int dabFirmwareVerIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "dab_firmware_ver");
            // An empty table yields an empty list, never null.
            list = new ArrayList<>();

            // step advances one row and returns false after the last one, so the loop runs once
            // per stored row.
            while(statement.step()) {
               if(statement.isNull(uuidIndex)) {
                  uuid = null;
               } else {
                  uuid = statement.getText(uuidIndex);
               }

               // Any nonzero value, such as 1, 2 or -1, reads as true. A NULL here comes back from
               // getLong as 0, so it reads as false.
               if((int)statement.getLong(needAuthIndex) != 0) {
                  hadAuthed = true;
               } else {
                  hadAuthed = false;
               }

               if(statement.isNull(pidIndex)) {
                  pid = null;
               } else {
                  pid = statement.getText(pidIndex);
               }

               if(statement.isNull(cidIndex)) {
                  cid = null;
               } else {
                  cid = statement.getText(cidIndex);
               }

               if(statement.isNull(serialNumberIndex)) {
                  serialNumber = null;
               } else {
                  serialNumber = statement.getText(serialNumberIndex);
               }

               if(statement.isNull(deviceNameIndex)) {
                  deviceName = null;
               } else {
                  deviceName = statement.getText(deviceNameIndex);
               }

               if(statement.isNull(diagnosisReportIdIndex)) {
                  diagnosisReportId = null;
               } else {
                  diagnosisReportId = statement.getText(diagnosisReportIdIndex);
               }

               if(statement.isNull(eSsidIndex)) {
                  eSsid = null;
               } else {
                  eSsid = statement.getText(eSsidIndex);
               }

               if(statement.isNull(groupRoleIndex)) {
                  groupRole = null;
               } else {
                  // The long is cast to int, which keeps only the low 32 bits. For example, a
                  // stored 4294967297 reads as 1, while values within int range come back
                  // unchanged. The same holds for product_line and playback_duration.
                  groupRole = Integer.valueOf((int)statement.getLong(groupRoleIndex));
               }

               if(statement.isNull(groupIdIndex)) {
                  groupId = null;
               } else {
                  groupId = statement.getText(groupIdIndex);
               }

               if(statement.isNull(wlan0MacIndex)) {
                  wlan0Mac = null;
               } else {
                  wlan0Mac = statement.getText(wlan0MacIndex);
               }

               if(statement.isNull(oneOsVerIndex)) {
                  oneOsVer = null;
               } else {
                  oneOsVer = statement.getText(oneOsVerIndex);
               }

               if(statement.isNull(firmwareVerIndex)) {
                  firmwareVer = null;
               } else {
                  firmwareVer = statement.getText(firmwareVerIndex);
               }

               if(statement.isNull(productLineIndex)) {
                  productLine = null;
               } else {
                  productLine = Integer.valueOf((int)statement.getLong(productLineIndex));
               }

               if(statement.isNull(playbackDurationIndex)) {
                  playbackDuration = null;
               } else {
                  playbackDuration = Integer.valueOf((int)statement.getLong(playbackDurationIndex));
               }

               if(statement.isNull(groupNameIndex)) {
                  groupName = null;
               } else {
                  groupName = statement.getText(groupNameIndex);
               }

               if(statement.isNull(macAddressCrcIndex)) {
                  macAddressCrc = null;
               } else {
                  macAddressCrc = statement.getText(macAddressCrcIndex);
               }

               // encrypted is read without an isNull check, so a NULL stored in this column
               // arrives as 0.
               int encrypted = (int)statement.getLong(encryptedIndex);
               if(statement.isNull(dabFirmwareVerIndex)) {
                  dabFirmwareVer = null;
               } else {
                  dabFirmwareVer = statement.getText(dabFirmwareVerIndex);
               }

               // The argument order matches the column list. Swapping two arguments of the same
               // type, such as pid and cid, would still compile but silently exchange their
               // values.
               list.add(new DeviceCache(uuid, hadAuthed, pid, cid, serialNumber, deviceName, diagnosisReportId, eSsid, groupRole, groupId, wlan0Mac, oneOsVer, firmwareVer, productLine, playbackDuration, groupName, macAddressCrc, encrypted, dabFirmwareVer));
            }
         } finally {
            // The finally block closes the statement whether the loop finishes or throws, for
            // example from a missing column. Any exception still reaches the caller after the
            // close.
            statement.close();
         }

         return list;
      }, continuation);
   }

   /**
    * Writes every entity in the array through the insert-or-replace adapter. A clash with an
    * existing row replaces that row instead of failing.
    */
   @Override
   public Object insert(DeviceCache[] caches, Continuation<? super Unit> continuation) {
      // A null array is rejected with NullPointerException before any database work begins.
      if(caches == null) {
         throw new NullPointerException();
      }

      // The flags ask for a writable connection inside a transaction. The whole array is written
      // in one transaction, so if one row throws, the rows already written in this call are rolled
      // back with it.
      return DBUtil.performSuspending(this.database, false, true, connection -> {
         // Each array element is bound in turn and run with the same prepared statement. Elements
         // with a repeated key replace earlier ones in array order, so the last one wins.
         this.insertOrReplaceAdapter.insert(connection, caches);
         // Unit.INSTANCE is the value a Kotlin caller receives from this suspending call.
         return Unit.INSTANCE;
      }, continuation);
   }

   /**
    * Removes the stored rows whose uuid matches each given entity. No other field of an entity
    * affects which rows are removed.
    */
   @Override
   public Object delete(DeviceCache[] caches, Continuation<? super Unit> continuation) {
      // A null array fails here with NullPointerException before a connection is requested.
      if(caches == null) {
         throw new NullPointerException();
      }

      // Runs as a write inside a transaction, so every delete in the array is applied together, or
      // none is if one throws.
      return DBUtil.performSuspending(this.database, false, true, connection -> {
         // handleMultiple binds each entity's uuid and runs the delete once per element. The
         // affected-row count it returns is discarded, so entities with no stored row pass without
         // error.
         this.deleteAdapter.handleMultiple(connection, caches);
         return Unit.INSTANCE;
      }, continuation);
   }

   /**
    * Looks up one row by uuid and returns it as a DeviceCache, or null when no row matches.
    */
   @Override
   public Object getByUuid(String uuid, Continuation<? super DeviceCache> continuation) {
      return DBUtil.performSuspending(this.database, true, false, connection -> {
         // In SQLite, == is the same comparison as =, so this behaves like WHERE uuid = ?.
         SQLiteStatement statement = connection.prepare("SELECT * FROM table_device_cache WHERE uuid == ?");
         DeviceCache cache;
         try {
            // A null argument binds NULL, which no row equals, so getByUuid(null) always yields
            // null.
            if(uuid == null) {
               statement.bindNull(1);
            } else {
               statement.bindText(1, uuid);
            }

            // Column indexes are resolved by name before stepping, for the same reason as in
            // getAll.
            int uuidIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "uuid");
            int needAuthIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "need_auth");
            int pidIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "pid");
            int cidIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "cid");
            int serialNumberIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "serial_number");
            int deviceNameIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "device_name");
            int diagnosisReportIdIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "diagnosis_report_id");
            int eSsidIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "e_ssid");
            int groupRoleIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "group_role");
            int groupIdIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "group_id");
            int wlan0MacIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "wlan0Mac");
            int oneOsVerIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "one_os_ver");
            int firmwareVerIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "firmware_ver");
            int productLineIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "product_line");
            int playbackDurationIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "playback_duration");
            int groupNameIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "group_name");
            int macAddressCrcIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "macAddressCRC");
            int encryptedIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "encrypted");
            int dabFirmwareVerIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "dab_firmware_ver");
            // cache starts as null and stays null when step finds no row.
            cache = null;
            // An if rather than a while: only the first matching row is read, and any further
            // matches are ignored.
            if(statement.step()) {
               String uuidValue;
               boolean hadAuthed;
               String pid;
               String cid;
               String serialNumber;
               String deviceName;
               String diagnosisReportId;
               String eSsid;
               Integer groupRole;
               String groupId;
               String wlan0Mac;
               String oneOsVer;
               String firmwareVer;
               Integer productLine;
               Integer playbackDuration;
               String groupName;
               String macAddressCrc;
               String dabFirmwareVer;
               if(statement.isNull(uuidIndex)) {
                  uuidValue = null;
               } else {
                  uuidValue = statement.getText(uuidIndex);
               }

               // Same rule as getAll: any nonzero value is true, and NULL reads as 0 and so false.
               if((int)statement.getLong(needAuthIndex) != 0) {
                  hadAuthed = true;
               } else {
                  hadAuthed = false;
               }

               if(statement.isNull(pidIndex)) {
                  pid = null;
               } else {
                  pid = statement.getText(pidIndex);
               }

               if(statement.isNull(cidIndex)) {
                  cid = null;
               } else {
                  cid = statement.getText(cidIndex);
               }

               if(statement.isNull(serialNumberIndex)) {
                  serialNumber = null;
               } else {
                  serialNumber = statement.getText(serialNumberIndex);
               }

               if(statement.isNull(deviceNameIndex)) {
                  deviceName = null;
               } else {
                  deviceName = statement.getText(deviceNameIndex);
               }

               if(statement.isNull(diagnosisReportIdIndex)) {
                  diagnosisReportId = null;
               } else {
                  diagnosisReportId = statement.getText(diagnosisReportIdIndex);
               }

               if(statement.isNull(eSsidIndex)) {
                  eSsid = null;
               } else {
                  eSsid = statement.getText(eSsidIndex);
               }

               if(statement.isNull(groupRoleIndex)) {
                  groupRole = null;
               } else {
                  // The int cast keeps the low 32 bits here too, the same as in getAll.
                  groupRole = Integer.valueOf((int)statement.getLong(groupRoleIndex));
               }

               if(statement.isNull(groupIdIndex)) {
                  groupId = null;
               } else {
                  groupId = statement.getText(groupIdIndex);
               }

               if(statement.isNull(wlan0MacIndex)) {
                  wlan0Mac = null;
               } else {
                  wlan0Mac = statement.getText(wlan0MacIndex);
               }

               if(statement.isNull(oneOsVerIndex)) {
                  oneOsVer = null;
               } else {
                  oneOsVer = statement.getText(oneOsVerIndex);
               }

               if(statement.isNull(firmwareVerIndex)) {
                  firmwareVer = null;
               } else {
                  firmwareVer = statement.getText(firmwareVerIndex);
               }

               if(statement.isNull(productLineIndex)) {
                  productLine = null;
               } else {
                  productLine = Integer.valueOf((int)statement.getLong(productLineIndex));
               }

               if(statement.isNull(playbackDurationIndex)) {
                  playbackDuration = null;
               } else {
                  playbackDuration = Integer.valueOf((int)statement.getLong(playbackDurationIndex));
               }

               if(statement.isNull(groupNameIndex)) {
                  groupName = null;
               } else {
                  groupName = statement.getText(groupNameIndex);
               }

               if(statement.isNull(macAddressCrcIndex)) {
                  macAddressCrc = null;
               } else {
                  macAddressCrc = statement.getText(macAddressCrcIndex);
               }

               // As in getAll, a NULL encrypted value arrives as 0.
               int encrypted = (int)statement.getLong(encryptedIndex);
               if(statement.isNull(dabFirmwareVerIndex)) {
                  dabFirmwareVer = null;
               } else {
                  dabFirmwareVer = statement.getText(dabFirmwareVerIndex);
               }

               // The constructor argument order must stay identical to getAll and to the column
               // list. Otherwise the two read paths would build different objects from the same
               // row.
               cache = new DeviceCache(uuidValue, hadAuthed, pid, cid, serialNumber, deviceName, diagnosisReportId, eSsid, groupRole, groupId, wlan0Mac, oneOsVer, firmwareVer, productLine, playbackDuration, groupName, macAddressCrc, encrypted, dabFirmwareVer);
            }
         } finally {
            // The statement is closed on every path, including when a column lookup throws.
            statement.close();
         }

         // The found row, or null when the WHERE matched nothing.
         return cache;
      }, continuation);
   }
}
