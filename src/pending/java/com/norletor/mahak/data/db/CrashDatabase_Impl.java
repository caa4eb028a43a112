/*
 * Defines a database with a single `crash` table. e builds an open callback whose hooks create,
 * drop and validate that table. It then asks config.a for a helper built from the caller's context
 * and name. The identity string appears twice, in the creation insert and as the first string
 * after the anonymous callback, and the two copies are identical. The hook that receives the
 * opened database stores it in field a before running k and the registered callbacks in g.
 * getCrashDao creates one CrashDaoImpl lazily, and d registers `crash` with an
 * InvalidationTracker.
 */
package com.norletor.mahak.data.db;

import android.content.Context;

import androidx.room.InvalidationTracker;

import com.norletor.mahak.view.content.BuilderAppender;

import util.TextFormat;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import k2.g_2;
import k2.p_2;
import k2.t_2;

import n2.e_2;

import dao.CrashDao;
import dao.CrashDaoImpl;

public final class CrashDatabase_Impl extends CrashDatabase {
  /**
   * Written once under the lock in getCrashDao and volatile, so a thread on the unlocked fast path
   * sees a fully constructed instance.
   */
  public volatile CrashDaoImpl crashDao;

  @Override
  public final p2.d_2 e(g_2 config) {
    // Every hook below issues its SQL through the t method of the q2.a_2 handle it receives; the
    // two strings after the anonymous class go to the t_2 constructor together with config.
    final t_2 _openCallback = new t_2(config, new t_2.a_2(2) {
      @Override
      public final void a(q2.a_2 _db) {
        // This statement has 13 columns, and the g hook below describes the same 13; a column
        // changed here needs the matching change there, since g compares the two descriptions.
        _db.t("CREATE TABLE IF NOT EXISTS `crash` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `userId` INTEGER, `deviceId` TEXT NOT NULL, `deviceManufacturer` TEXT NOT NULL, `deviceModel` TEXT NOT NULL, `appVersionCode` INTEGER NOT NULL, `appVersionName` TEXT NOT NULL, `osVersion` TEXT NOT NULL, `type` INTEGER NOT NULL, `message` TEXT, `stackTrace` TEXT, `state` INTEGER NOT NULL, `createdAt` INTEGER NOT NULL)");
        _db.t("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE keeps one row keyed 42, so running this again overwrites the stored
        // identity instead of adding a row.
        _db.t("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '826ed401c10127e84e45b78f66e55bb7')");
      }

      @Override
      public final void b(q2.a_2 _db) {
        // IF EXISTS lets the drop succeed even when the table was never created.
        _db.t("DROP TABLE IF EXISTS `crash`");
        List<p_2.b_2> _callbacks = CrashDatabase_Impl.this.g;
        if (_callbacks != null) {
          for (int _i = 0, _size = _callbacks.size(); _i < _size; _i++) {
            // no per-callback work when tables are dropped
          }
        }
      }

      @Override
      public final void c(q2.a_2 _db) {
        // The size is read once, but each element is fetched again from g, and each callback's a
        // receives the database.
        List<p_2.b_2> _callbacks = CrashDatabase_Impl.this.g;
        if (_callbacks != null) {
          for (int _i = 0, _size = _callbacks.size(); _i < _size; _i++) {
            CrashDatabase_Impl.this.g.get(_i).a(_db);
          }
        }
      }

      @Override
      public final void d(q2.a_2 _db) {
        // The database is stored in a before k and the callbacks run, so it is already set when
        // either is called.
        CrashDatabase_Impl.this.a = _db;
        CrashDatabase_Impl.this.k(_db);
        List<p_2.b_2> _callbacks = CrashDatabase_Impl.this.g;
        if (_callbacks != null) {
          for (int _i = 0, _size = _callbacks.size(); _i < _size; _i++) {
            CrashDatabase_Impl.this.g.get(_i).b(_db);
          }
        }
      }

      @Override
      public final void f(q2.a_2 db) {
        n2.c_2.a(db);
      }

      @Override
      public final void e(q2.a_2 db) {
      }

      @Override
      public final t_2.b_2 g(q2.a_2 _db) {
        // Capacity 13 equals the column count: twelve entries are put here and createdAt goes
        // through putAndCreateSet below. The last argument is false only for userId, message and
        // stackTrace, the three columns the CREATE statement leaves without NOT NULL. Only id has
        // 1 as its first argument, matching its PRIMARY KEY.
        final HashMap _columnsCrash = new HashMap<>(13);
        _columnsCrash.put("id", new e_2.a_2(1, 1, "id", "INTEGER", null, true));
        _columnsCrash.put("userId", new e_2.a_2(0, 1, "userId", "INTEGER", null, false));
        _columnsCrash.put("deviceId", new e_2.a_2(0, 1, "deviceId", "TEXT", null, true));
        _columnsCrash.put("deviceManufacturer", new e_2.a_2(0, 1, "deviceManufacturer", "TEXT", null, true));
        _columnsCrash.put("deviceModel", new e_2.a_2(0, 1, "deviceModel", "TEXT", null, true));
        _columnsCrash.put("appVersionCode", new e_2.a_2(0, 1, "appVersionCode", "INTEGER", null, true));
        _columnsCrash.put("appVersionName", new e_2.a_2(0, 1, "appVersionName", "TEXT", null, true));
        _columnsCrash.put("osVersion", new e_2.a_2(0, 1, "osVersion", "TEXT", null, true));
        _columnsCrash.put("type", new e_2.a_2(0, 1, "type", "INTEGER", null, true));
        _columnsCrash.put("message", new e_2.a_2(0, 1, "message", "TEXT", null, false));
        _columnsCrash.put("stackTrace", new e_2.a_2(0, 1, "stackTrace", "TEXT", null, false));
        _columnsCrash.put("state", new e_2.a_2(0, 1, "state", "INTEGER", null, true));
        // The map and the createdAt descriptor go to putAndCreateSet, and the set it returns
        // becomes the third argument of the e_2 built next.
        final HashSet _foreignKeysCrash = BuilderAppender.putAndCreateSet(_columnsCrash, "createdAt", new e_2.a_2(0, 1, "createdAt", "INTEGER", null, true), 0);
        final HashSet _indicesCrash = new HashSet<>(0);
        final e_2 _infoCrash = new e_2("crash", _columnsCrash, _foreignKeysCrash, _indicesCrash);
        // Reads how `crash` currently looks in _db, for comparison with the expected description.
        final e_2 _existingCrash = e_2.a(_db, "crash");
        // On inequality the result carries false and a message listing the expected description
        // first and the found one second.
        if (!_infoCrash.equals(_existingCrash)) {
          return new t_2.b_2(TextFormat.concat("crash(com.norletor.mahak.model.CrashReport).\n Expected:\n", _infoCrash,
                  "\n Found:\n", _existingCrash), false);
        }
        // A null message with true reports that the table matched.
        return new t_2.b_2(null, true);
      }
    }, "826ed401c10127e84e45b78f66e55bb7", "aea6351df2c19c9647e2487a2bcec602");
    final Context _context = config.b;
    final String _name = config.c;
    // A missing context stops here with IllegalArgumentException, before any helper is requested
    // from config.a.
    if (_context == null) {
      throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
    }
    final p2.d_2.b_2 _sqliteConfig = new p2.d_2.b_2(_context, _name, _openCallback, false);
    final p2.d_2 _helper = config.a.a(_sqliteConfig);
    return _helper;
  }

  @Override
  public final InvalidationTracker d() {
    // With no shadow tables or views both maps are empty, so `crash` is the only table tracked.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "crash");
  }

  @Override
  public final List f() {
    // Returns an empty list, since the array has length zero.
    return Arrays.asList(new l2.b_2[0]);
  }

  @Override
  public final Set<Class<? extends l2.a_2>> g() {
    // Returns a new empty set on each call.
    return new HashSet<Class<? extends l2.a_2>>();
  }

  @Override
  public final Map<Class<?>, List<Class<?>>> h() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // CrashDao is the only key, mapped to an empty list.
    _typeConvertersMap.put(CrashDao.class, Collections.emptyList());
    return _typeConvertersMap;
  }

  @Override
  public final CrashDao getCrashDao() {
    // Fast path: once the field is set, the volatile read returns it without taking the lock.
    if (crashDao != null) {
      return crashDao;
    } else {
      synchronized(this) {
        // Rechecked under the lock, so two threads that both saw null still create only one
        // CrashDaoImpl.
        if(crashDao == null) {
          crashDao = new CrashDaoImpl(this);
        }
        return crashDao;
      }
    }
  }
}
