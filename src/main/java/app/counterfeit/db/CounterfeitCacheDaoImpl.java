package app.counterfeit.db;

import androidx.room.RoomDatabase;
import androidx.room.f_2;
import androidx.room.g_2;
import androidx.room.h_2;
import androidx.room.util.a_2;
import androidx.room.util.i_2;

import com.quavorio.db.counterfeit.CounterfeitCache;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import db.sqlite.b_2;
import db.sqlite.d_2;

@SuppressWarnings({"unchecked", "deprecation"})
public final class CounterfeitCacheDaoImpl implements CounterfeitCacheDao {
  private final RoomDatabase database;

  private final h_2<CounterfeitCache> upsertAdapter;

  public CounterfeitCacheDaoImpl(RoomDatabase database) {
    this.database = database;
    // The insert statement is paired with an update keyed on uuid. Both bind the same four values
    // in the same order.
    this.upsertAdapter = new h_2<CounterfeitCache>(new g_2<CounterfeitCache>() {
      @Override
      protected String b() {
        return "INSERT INTO `table_counterfeit_cache` (`uuid`,`pid`,`status`,`check_times`) VALUES (?,?,?,?)";
      }

      @Override
      protected void a(d_2 statement, CounterfeitCache entity) {
        // A null uuid or pid is bound through m instead of h0. status and check_times are ints and
        // are always bound directly.
        if (entity.getUuid() == null) {
          statement.m(1);
        } else {
          statement.h0(1, entity.getUuid());
        }
        if (entity.getPid() == null) {
          statement.m(2);
        } else {
          statement.h0(2, entity.getPid());
        }
        statement.a(3, entity.getStatus());
        statement.a(4, entity.getCheckTimes());
      }
    }, new f_2<CounterfeitCache>() {
      @Override
      protected String b() {
        return "UPDATE `table_counterfeit_cache` SET `uuid` = ?,`pid` = ?,`status` = ?,`check_times` = ? WHERE `uuid` = ?";
      }

      @Override
      protected void a(d_2 statement, CounterfeitCache entity) {
        if (entity.getUuid() == null) {
          statement.m(1);
        } else {
          statement.h0(1, entity.getUuid());
        }
        if (entity.getPid() == null) {
          statement.m(2);
        } else {
          statement.h0(2, entity.getPid());
        }
        statement.a(3, entity.getStatus());
        statement.a(4, entity.getCheckTimes());
        // Parameter 5 repeats uuid for the WHERE clause. SET and WHERE receive the same value, so
        // an update never changes a row's uuid.
        if (entity.getUuid() == null) {
          statement.m(5);
        } else {
          statement.h0(5, entity.getUuid());
        }
      }
    });
  }

  // No converters are required because every column maps to a String or an int.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  private Unit insertCachesInTransaction(CounterfeitCache[] caches, b_2 connection) {
    upsertAdapter.b(connection, caches);
    return Unit.INSTANCE;
  }

  @Override
  public Object getAllCaches(Continuation<? super List<CounterfeitCache>> continuation) {
    // The flag arguments here are the reverse of the ones in insertCaches.
    return a_2.c(database, true, false, (connection) -> {
      final String _sql = "SELECT * FROM table_counterfeit_cache";
      final d_2 _stmt = connection.q6(_sql);
      try {
        // Column positions are resolved once, before the row loop, so the order of SELECT * does
        // not matter.
        final int _columnIndexOfUuid = i_2.c(_stmt, "uuid");
        final int _columnIndexOfPid = i_2.c(_stmt, "pid");
        final int _columnIndexOfStatus = i_2.c(_stmt, "status");
        final int _columnIndexOfCheckTimes = i_2.c(_stmt, "check_times");
        final List<CounterfeitCache> _result = new ArrayList<CounterfeitCache>();
        // An empty table yields an empty list, never null.
        while (_stmt.c6()) {
          final CounterfeitCache _item;
          final String _tmpUuid;
          if (_stmt.isNull(_columnIndexOfUuid)) {
            _tmpUuid = null;
          } else {
            _tmpUuid = _stmt.g4(_columnIndexOfUuid);
          }
          final String _tmpPid;
          if (_stmt.isNull(_columnIndexOfPid)) {
            _tmpPid = null;
          } else {
            _tmpPid = _stmt.g4(_columnIndexOfPid);
          }
          final int _tmpStatus;
          // Integer columns are read as long and narrowed to int, so values outside the int range
          // wrap.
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
  public Object getCounterfeitCache(String uuid, Continuation<? super CounterfeitCache> continuation) {
    // In SQL, comparing with a NULL parameter matches no row, so a null uuid returns null.
    final String _sql = "SELECT * FROM table_counterfeit_cache WHERE uuid == ?";
    return a_2.c(database, true, false, (connection) -> {
      final d_2 _stmt = connection.q6(_sql);
      try {
        int _argIndex = 1;
        if (uuid == null) {
          _stmt.m(_argIndex);
        } else {
          _stmt.h0(_argIndex, uuid);
        }
        final int _columnIndexOfUuid = i_2.c(_stmt, "uuid");
        final int _columnIndexOfPid = i_2.c(_stmt, "pid");
        final int _columnIndexOfStatus = i_2.c(_stmt, "status");
        final int _columnIndexOfCheckTimes = i_2.c(_stmt, "check_times");
        final CounterfeitCache _result;
        // Only the first matching row is read. If nothing matches, the result is null.
        if (_stmt.c6()) {
          final String _tmpUuid;
          if (_stmt.isNull(_columnIndexOfUuid)) {
            _tmpUuid = null;
          } else {
            _tmpUuid = _stmt.g4(_columnIndexOfUuid);
          }
          final String _tmpPid;
          if (_stmt.isNull(_columnIndexOfPid)) {
            _tmpPid = null;
          } else {
            _tmpPid = _stmt.g4(_columnIndexOfPid);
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
  public Object insertCaches(CounterfeitCache[] caches, Continuation<? super Unit> continuation) {
    // Every element of caches is written through the upsertAdapter in a single call.
    return a_2.c(database, false, true, (connection) -> insertCachesInTransaction(caches, connection), continuation);
  }
}
