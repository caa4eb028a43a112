/*
 * Defines a location database with three tables: State, County and City. Each table is keyed by id
 * and carries ordering, name and lastChange; County adds stateId, and City adds both stateId and
 * countyId. e builds an open callback whose hooks create and drop these tables, run the registered
 * callbacks, and check each table against an expected description. It then asks config.a for a
 * helper from the caller's context and name. The opened database is kept in field a.
 * getLocationDao creates one LocationDaoImpl lazily, and d tracks all three tables with an
 * InvalidationTracker.
 */
package com.norletor.mahak.data.db;

import android.content.Context;

import androidx.room.InvalidationTracker;

import com.norletor.mahak.view.content.BuilderAppender;

import util.SqlScripts;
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

import dao.LocationDao;
import dao.LocationDaoImpl;

public final class LocationDatabase_Impl extends LocationDatabase {
  /**
   * Assigned only inside the synchronized block of getLocationDao; volatile so the unlocked read
   * there sees a fully built object.
   */
  public volatile LocationDaoImpl locationDao;

  @Override
  public final p2.d_2 e(g_2 config) {
    // Each hook issues SQL through the t method of the handle it is given; the two strings after
    // the class body are handed to the t_2 constructor with config.
    final t_2 _openCallback = new t_2(config, new t_2.a_2(9) {
      @Override
      public final void a(q2.a_2 _db) {
        // The last of these four statements creates room_master_table, which must exist before the
        // insert below can write to it.
        SqlScripts.execAll(_db,
                "CREATE TABLE IF NOT EXISTS `State` (`id` INTEGER NOT NULL, `ordering` INTEGER NOT NULL, `name` TEXT NOT NULL, `lastChange` INTEGER NOT NULL, PRIMARY KEY(`id`))",
                "CREATE TABLE IF NOT EXISTS `County` (`stateId` INTEGER NOT NULL, `id` INTEGER NOT NULL, `ordering` INTEGER NOT NULL, `name` TEXT NOT NULL, `lastChange` INTEGER NOT NULL, PRIMARY KEY(`id`))",
                "CREATE TABLE IF NOT EXISTS `City` (`stateId` INTEGER NOT NULL, `countyId` INTEGER NOT NULL, `id` INTEGER NOT NULL, `ordering` INTEGER NOT NULL, `name` TEXT NOT NULL, `lastChange` INTEGER NOT NULL, PRIMARY KEY(`id`))",
                "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE keeps a single row keyed 42, and the literal equals the first string
        // passed after the callback.
        _db.t("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '8df6397dfe02a143faef6816bc139a7b')");
      }

      @Override
      public final void b(q2.a_2 _db) {
        // Each drop uses IF EXISTS, so a table already missing does not fail the hook, and the
        // other drops still run.
        _db.t("DROP TABLE IF EXISTS `State`");
        _db.t("DROP TABLE IF EXISTS `County`");
        _db.t("DROP TABLE IF EXISTS `City`");
        List<p_2.b_2> _callbacks = LocationDatabase_Impl.this.g;
        if (_callbacks != null) {
          for (int _i = 0, _size = _callbacks.size(); _i < _size; _i++) {
            // no per-callback work when tables are dropped
          }
        }
      }

      @Override
      public final void c(q2.a_2 _db) {
        // The loop bound is the size read once; each callback is fetched again from g and its a
        // receives the database.
        List<p_2.b_2> _callbacks = LocationDatabase_Impl.this.g;
        if (_callbacks != null) {
          for (int _i = 0, _size = _callbacks.size(); _i < _size; _i++) {
            LocationDatabase_Impl.this.g.get(_i).a(_db);
          }
        }
      }

      @Override
      public final void d(q2.a_2 _db) {
        // Field a is set before k and the callbacks run, so both see it already assigned.
        LocationDatabase_Impl.this.a = _db;
        LocationDatabase_Impl.this.k(_db);
        List<p_2.b_2> _callbacks = LocationDatabase_Impl.this.g;
        if (_callbacks != null) {
          for (int _i = 0, _size = _callbacks.size(); _i < _size; _i++) {
            LocationDatabase_Impl.this.g.get(_i).b(_db);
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
        // Capacity 4 counts State's columns: three entries are put here and lastChange is handed
        // to putAndCreateSet. Only id has 1 as its first argument, matching PRIMARY KEY(`id`), and
        // every column ends in true, matching its NOT NULL.
        final HashMap _columnsState = new HashMap<>(4);
        _columnsState.put("id", new e_2.a_2(1, 1, "id", "INTEGER", null, true));
        _columnsState.put("ordering", new e_2.a_2(0, 1, "ordering", "INTEGER", null, true));
        _columnsState.put("name", new e_2.a_2(0, 1, "name", "TEXT", null, true));
        // The map and the lastChange descriptor go to putAndCreateSet, and its returned set is the
        // third argument of the State description.
        final HashSet _foreignKeysState = BuilderAppender.putAndCreateSet(_columnsState, "lastChange", new e_2.a_2(0, 1, "lastChange", "INTEGER", null, true), 0);
        final HashSet _indicesState = new HashSet<>(0);
        final e_2 _infoState = new e_2("State", _columnsState, _foreignKeysState, _indicesState);
        // Reads the State table as it exists in _db, for comparison with the expected description.
        final e_2 _existingState = e_2.a(_db, "State");
        // The first table that differs returns false with both descriptions in the message, so
        // County and City are not checked when State fails.
        if (!_infoState.equals(_existingState)) {
          return new t_2.b_2(TextFormat.concat("State(com.norletor.mahak.model.location.State).\n Expected:\n", _infoState,
                  "\n Found:\n", _existingState), false);
        }
        // Capacity 5: stateId plus State's four columns, with lastChange again supplied through
        // putAndCreateSet.
        final HashMap _columnsCounty = new HashMap<>(5);
        _columnsCounty.put("stateId", new e_2.a_2(0, 1, "stateId", "INTEGER", null, true));
        _columnsCounty.put("id", new e_2.a_2(1, 1, "id", "INTEGER", null, true));
        _columnsCounty.put("ordering", new e_2.a_2(0, 1, "ordering", "INTEGER", null, true));
        _columnsCounty.put("name", new e_2.a_2(0, 1, "name", "TEXT", null, true));
        final HashSet _foreignKeysCounty = BuilderAppender.putAndCreateSet(_columnsCounty, "lastChange", new e_2.a_2(0, 1, "lastChange", "INTEGER", null, true), 0);
        final HashSet _indicesCounty = new HashSet<>(0);
        final e_2 _infoCounty = new e_2("County", _columnsCounty, _foreignKeysCounty, _indicesCounty);
        final e_2 _existingCounty = e_2.a(_db, "County");
        // A mismatch here returns before City is examined; the message names County and lists
        // expected then found.
        if (!_infoCounty.equals(_existingCounty)) {
          return new t_2.b_2(TextFormat.concat("County(com.norletor.mahak.model.location.County).\n Expected:\n", _infoCounty,
                  "\n Found:\n", _existingCounty), false);
        }
        // Capacity 6: City adds stateId and countyId to the four shared columns, and id is still
        // the only entry with first argument 1.
        final HashMap _columnsCity = new HashMap<>(6);
        _columnsCity.put("stateId", new e_2.a_2(0, 1, "stateId", "INTEGER", null, true));
        _columnsCity.put("countyId", new e_2.a_2(0, 1, "countyId", "INTEGER", null, true));
        _columnsCity.put("id", new e_2.a_2(1, 1, "id", "INTEGER", null, true));
        _columnsCity.put("ordering", new e_2.a_2(0, 1, "ordering", "INTEGER", null, true));
        _columnsCity.put("name", new e_2.a_2(0, 1, "name", "TEXT", null, true));
        final HashSet _foreignKeysCity = BuilderAppender.putAndCreateSet(_columnsCity, "lastChange", new e_2.a_2(0, 1, "lastChange", "INTEGER", null, true), 0);
        final HashSet _indicesCity = new HashSet<>(0);
        final e_2 _infoCity = new e_2("City", _columnsCity, _foreignKeysCity, _indicesCity);
        final e_2 _existingCity = e_2.a(_db, "City");
        // City is checked last; a mismatch returns false with its own expected and found
        // descriptions.
        if (!_infoCity.equals(_existingCity)) {
          return new t_2.b_2(TextFormat.concat("City(com.norletor.mahak.model.location.City).\n Expected:\n", _infoCity,
                  "\n Found:\n", _existingCity), false);
        }
        // Reached only when State, County and City all matched in turn.
        return new t_2.b_2(null, true);
      }
    }, "8df6397dfe02a143faef6816bc139a7b", "e7f12dde5ab6ff0a5899a1ea96570961");
    final Context _context = config.b;
    final String _name = config.c;
    // A null context raises IllegalArgumentException here, so config.a is never asked for a
    // helper.
    if (_context == null) {
      throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
    }
    final p2.d_2.b_2 _sqliteConfig = new p2.d_2.b_2(_context, _name, _openCallback, false);
    // The callback built above reaches config.a inside this configuration, along with the context
    // and name.
    final p2.d_2 _helper = config.a.a(_sqliteConfig);
    return _helper;
  }

  @Override
  public final InvalidationTracker d() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Both maps are empty, so the tracker covers exactly the three named tables.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "State","County","City");
  }

  @Override
  public final List f() {
    // The array has length zero, so the returned list is empty.
    return Arrays.asList(new l2.b_2[0]);
  }

  @Override
  public final Set<Class<? extends l2.a_2>> g() {
    // A fresh empty set is returned each time.
    return new HashSet<Class<? extends l2.a_2>>();
  }

  @Override
  public final Map<Class<?>, List<Class<?>>> h() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // LocationDao is registered with an empty list and is the only key.
    _typeConvertersMap.put(LocationDao.class, Collections.emptyList());
    return _typeConvertersMap;
  }

  @Override
  public final LocationDao getLocationDao() {
    // Fast path: a set field is returned by a volatile read with no locking.
    if (locationDao != null) {
      return locationDao;
    } else {
      synchronized(this) {
        // The null check is repeated inside the lock, so concurrent first calls still produce a
        // single LocationDaoImpl.
        if(locationDao == null) {
          locationDao = new LocationDaoImpl(this);
        }
        return locationDao;
      }
    }
  }
}
