/*
 * Stores and reads CounterfeitCache rows in table_counterfeit_cache through Room's connection API.
 * Each operation is a suspending call that runs its SQL inside DBUtil.performSuspending. The two
 * reads use a read-only connection and map rows column by column into CounterfeitCache, while
 * insert runs an upsert in a write transaction where uuid acts as the row key.
 */
package app.counterfeit.db;

import androidx.room.RoomDatabase;
import androidx.room.EntityDeleteOrUpdateAdapter;
import androidx.room.EntityInsertAdapter;
import androidx.room.EntityUpsertAdapter;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;

import com.quavorio.db.counterfeit.CounterfeitCache;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

@SuppressWarnings({"unchecked", "deprecation"})
public final class CounterfeitCacheDaoImpl implements CounterfeitCacheDao {
  private final RoomDatabase database;

  // Tries the INSERT first and runs the UPDATE instead when the insert hits a uniqueness conflict,
  // so inserting an existing uuid overwrites its pid, status and check_times.
  private final EntityUpsertAdapter<CounterfeitCache> upsertAdapter;

  public CounterfeitCacheDaoImpl(RoomDatabase database) {
    this.database = database;
    this.upsertAdapter = new EntityUpsertAdapter<CounterfeitCache>(new EntityInsertAdapter<CounterfeitCache>() {
      @Override
      protected String createQuery() {
        return "INSERT INTO `table_counterfeit_cache` (`uuid`,`pid`,`status`,`check_times`) VALUES (?,?,?,?)";
      }

      @Override
      protected void bind(SQLiteStatement statement, CounterfeitCache entity) {
        // Null strings bind SQL NULL; status and check_times are primitives and always bind as
        // integers.
        if (entity.getUuid() == null) {
          statement.bindNull(1);
        } else {
          statement.bindText(1, entity.getUuid());
        }
        if (entity.getPid() == null) {
          statement.bindNull(2);
        } else {
          statement.bindText(2, entity.getPid());
        }
        statement.bindLong(3, entity.getStatus());
        statement.bindLong(4, entity.getCheckTimes());
      }
    }, new EntityDeleteOrUpdateAdapter<CounterfeitCache>() {
      @Override
      protected String createQuery() {
        return "UPDATE `table_counterfeit_cache` SET `uuid` = ?,`pid` = ?,`status` = ?,`check_times` = ? WHERE `uuid` = ?";
      }

      @Override
      protected void bind(SQLiteStatement statement, CounterfeitCache entity) {
        if (entity.getUuid() == null) {
          statement.bindNull(1);
        } else {
          statement.bindText(1, entity.getUuid());
        }
        if (entity.getPid() == null) {
          statement.bindNull(2);
        } else {
          statement.bindText(2, entity.getPid());
        }
        statement.bindLong(3, entity.getStatus());
        statement.bindLong(4, entity.getCheckTimes());
        // Parameter 5 feeds the WHERE clause, so the updated row is the one whose uuid equals the
        // entity's own; a null uuid binds NULL, which "uuid = NULL" never matches.
        if (entity.getUuid() == null) {
          statement.bindNull(5);
        } else {
          statement.bindText(5, entity.getUuid());
        }
      }
    });
  }

  // The entity uses no type converters, so none need registering.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  // Runs the whole array through one upsert; insert calls this inside a transaction, so a failure
  // on any element rolls back the batch.
  private Unit insertCachesInTransaction(CounterfeitCache[] caches, SQLiteConnection connection) {
    upsertAdapter.upsert(connection, caches);
    return Unit.INSTANCE;
  }

  @Override
  public Object getAll(Continuation<? super List<CounterfeitCache>> continuation) {
    // Runs read-only and outside an explicit transaction; an empty table yields an empty list,
    // never null.
    return DBUtil.performSuspending(database, true, false, (connection) -> {
      final String _sql = "SELECT * FROM table_counterfeit_cache";
      final SQLiteStatement _stmt = connection.prepare(_sql);
      try {
        // Columns are looked up by name once before stepping, so the mapping does not depend on
        // the table's column order; a missing column throws.
        final int _columnIndexOfUuid = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "uuid");
        final int _columnIndexOfPid = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "pid");
        final int _columnIndexOfStatus = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "status");
        final int _columnIndexOfCheckTimes = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "check_times");
        final List<CounterfeitCache> _result = new ArrayList<CounterfeitCache>();
        while (_stmt.step()) {
          final CounterfeitCache _item;
          final String _tmpUuid;
          if (_stmt.isNull(_columnIndexOfUuid)) {
            _tmpUuid = null;
          } else {
            _tmpUuid = _stmt.getText(_columnIndexOfUuid);
          }
          final String _tmpPid;
          if (_stmt.isNull(_columnIndexOfPid)) {
            _tmpPid = null;
          } else {
            _tmpPid = _stmt.getText(_columnIndexOfPid);
          }
          final int _tmpStatus;
          // Stored as 64-bit integers and narrowed with a cast, so a value outside int range wraps
          // instead of failing.
          _tmpStatus = (int) (_stmt.getLong(_columnIndexOfStatus));
          final int _tmpCheckTimes;
          _tmpCheckTimes = (int) (_stmt.getLong(_columnIndexOfCheckTimes));
          _item = new CounterfeitCache(_tmpUuid, _tmpPid, _tmpStatus, _tmpCheckTimes);
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    }, continuation);
  }

  @Override
  public Object getByUuid(String uuid, Continuation<? super CounterfeitCache> continuation) {
    // SQLite treats "==" the same as "=".
    final String _sql = "SELECT * FROM table_counterfeit_cache WHERE uuid == ?";
    return DBUtil.performSuspending(database, true, false, (connection) -> {
      final SQLiteStatement _stmt = connection.prepare(_sql);
      try {
        int _argIndex = 1;
        // A null uuid is compared with NULL, which matches no row, so the result is null.
        if (uuid == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, uuid);
        }
        final int _columnIndexOfUuid = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "uuid");
        final int _columnIndexOfPid = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "pid");
        final int _columnIndexOfStatus = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "status");
        final int _columnIndexOfCheckTimes = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "check_times");
        final CounterfeitCache _result;
        // Only the first matching row is read; no match gives a null result rather than an
        // exception.
        if (_stmt.step()) {
          final String _tmpUuid;
          if (_stmt.isNull(_columnIndexOfUuid)) {
            _tmpUuid = null;
          } else {
            _tmpUuid = _stmt.getText(_columnIndexOfUuid);
          }
          final String _tmpPid;
          if (_stmt.isNull(_columnIndexOfPid)) {
            _tmpPid = null;
          } else {
            _tmpPid = _stmt.getText(_columnIndexOfPid);
          }
          final int _tmpStatus;
          _tmpStatus = (int) (_stmt.getLong(_columnIndexOfStatus));
          final int _tmpCheckTimes;
          _tmpCheckTimes = (int) (_stmt.getLong(_columnIndexOfCheckTimes));
          _result = new CounterfeitCache(_tmpUuid, _tmpPid, _tmpStatus, _tmpCheckTimes);
        } else {
          _result = null;
        }
        return _result;
      } finally {
        _stmt.close();
      }
    }, continuation);
  }

  @Override
  public Object insert(CounterfeitCache[] caches, Continuation<? super Unit> continuation) {
    // Runs in write mode inside a transaction, so the upserts of all elements commit together.
    return DBUtil.performSuspending(database, false, true, (connection) -> insertCachesInTransaction(caches, connection), continuation);
  }
}
