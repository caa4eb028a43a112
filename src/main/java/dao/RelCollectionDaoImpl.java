/*
 * Holds the RoomDatabase and the insert adapter for RelCollection rows, both fixed at
 * construction; the Companion exposes Kotlin's empty list.
 */
package dao;

import kotlin.collections.CollectionsKt;

import java.util.List;

import androidx.room.EntityInsertAdapter;

import androidx.room.RoomDatabase;

public final class RelCollectionDaoImpl implements RelCollectionDao {
  public static final Companion Companion = new Companion();
  private final RoomDatabase database;
  private final EntityInsertAdapter insertionAdapter;

  public RelCollectionDaoImpl(RoomDatabase __db) {
    this.database = __db;
    this.insertionAdapter = new RelCollectionInsertAdapter();
  }

  public static final class Companion {
    private Companion() {
    }

    public final List getEmptyList() {
      return CollectionsKt.emptyList();
    }
  }
}
