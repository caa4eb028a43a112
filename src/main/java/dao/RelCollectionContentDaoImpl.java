/*
 * Holds the insert and update adapters for the RelCollectionContent table, together with the
 * RoomDatabase they run against, all created once in the constructor. Both adapters bind the same
 * eight columns, and the update adapter also binds a three-column key.
 */
package dao;

import kotlin.collections.CollectionsKt;

import java.util.List;

import androidx.room.EntityDeleteOrUpdateAdapter;

import androidx.room.EntityInsertAdapter;

import androidx.room.RoomDatabase;

public final class RelCollectionContentDaoImpl implements RelCollectionContentDao {
  public static final Companion Companion = new Companion();
  private final RoomDatabase database;
  private final EntityInsertAdapter insertionAdapter;
  private final EntityDeleteOrUpdateAdapter updateAdapter;

  public RelCollectionContentDaoImpl(RoomDatabase __db) {
    this.database = __db;
    this.insertionAdapter = new RelCollectionContentInsertAdapter();
    this.updateAdapter = new RelCollectionContentUpdateAdapter();
  }

  /**
   * Companion whose getEmptyList returns Kotlin's empty list.
   */
  public static final class Companion {
    private Companion() {
    }

    public final List getEmptyList() {
      return CollectionsKt.emptyList();
    }
  }
}
