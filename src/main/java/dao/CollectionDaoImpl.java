/*
 * Holds the write adapters for the Collection table. One adapter inserts or replaces a row; the
 * other updates a row located by its clientId. Both bind the same fifteen columns in the same
 * order. Both turn the Creator object into text through the shared ModelCodec before binding it.
 * The RoomDatabase reference and both adapters are fixed at construction.
 */
package dao;

import json.codec.ModelCodec;

import com.norletor.mahak.model.Collection;

import com.norletor.mahak.model.Creator;

import kotlin.collections.CollectionsKt;

import java.util.List;

import androidx.room.EntityDeleteOrUpdateAdapter;

import androidx.room.EntityInsertAdapter;

import androidx.room.RoomDatabase;

import androidx.sqlite.SQLiteStatement;

public final class CollectionDaoImpl implements CollectionDao {
  public static final Companion Companion = new Companion();
  /**
   * A single codec shared by both adapters, used to serialize the creator field into a text
   * column.
   */
  private final ModelCodec modelCodec;
  private final RoomDatabase database;
  private final EntityInsertAdapter insertionAdapter;
  private final EntityDeleteOrUpdateAdapter updateAdapter;

  public CollectionDaoImpl(RoomDatabase __db) {
    this.modelCodec = new ModelCodec();
    this.database = __db;
    this.insertionAdapter = new EntityInsertAdapter<Collection>() {
      @Override
      protected String createQuery() {
        // nullif(?, 0) lets SQLite assign clientId when it is 0
        return "INSERT OR REPLACE INTO `Collection` (`clientId`,`serverId`,`parentId`,`userId`,`title`,`desc`,`pic`,`color`,`type`,`creator`,`accessState`,`totalItemCount`,`priority`,`needToSync`,`lastChange`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(SQLiteStatement statement, Collection entity) {
        // The raw clientId is bound even when it is 0, and the SQL does the mapping: nullif(0, 0)
        // gives NULL, while nullif(12, 0) gives 12, which then replaces any row already holding
        // 12.
        statement.bindLong(1, entity.getClientId());
        statement.bindLong(2, entity.getServerId());
        statement.bindLong(3, entity.getParentId());
        statement.bindLong(4, entity.getUserId());
        // title is bound without a null check, unlike desc, pic and color, which become SQL NULL
        // when absent.
        statement.bindText(5, entity.getTitle());
        String _tmpdesc = entity.getDesc();
        if (_tmpdesc == null) {
          statement.bindNull(6);
        } else {
          statement.bindText(6, _tmpdesc);
        }
        String _tmppic = entity.getPic();
        if (_tmppic == null) {
          statement.bindNull(7);
        } else {
          statement.bindText(7, _tmppic);
        }
        String _tmpcolor = entity.getColor();
        if (_tmpcolor == null) {
          statement.bindNull(8);
        } else {
          statement.bindText(8, _tmpcolor);
        }
        statement.bindLong(9, entity.getType());
        Creator _tmpcreator = entity.getCreator();
        // The codec's text form of the creator is what gets stored; if the codec returns null, the
        // column is set to NULL.
        String _tmpcreatorText = modelCodec.fromCreator(_tmpcreator);
        if (_tmpcreatorText == null) {
          statement.bindNull(10);
        } else {
          statement.bindText(10, _tmpcreatorText);
        }
        statement.bindLong(11, entity.getAccessState());
        statement.bindLong(12, entity.getTotalItemCount());
        statement.bindLong(13, entity.getPriority());
        statement.bindLong(14, entity.getNeedToSync());
        statement.bindLong(15, entity.getLastChange());
      }
    };
    // Update adapter: it sets all fifteen columns and finds the row by clientId. With OR REPLACE,
    // any other row that the new values would clash with on a unique constraint is deleted rather
    // than the update failing.
    this.updateAdapter = new EntityDeleteOrUpdateAdapter<Collection>() {
      @Override
      protected String createQuery() {
        return "UPDATE OR REPLACE `Collection` SET `clientId` = ?,`serverId` = ?,`parentId` = ?,`userId` = ?,`title` = ?,`desc` = ?,`pic` = ?,`color` = ?,`type` = ?,`creator` = ?,`accessState` = ?,`totalItemCount` = ?,`priority` = ?,`needToSync` = ?,`lastChange` = ? WHERE `clientId` = ?";
      }

      @Override
      protected void bind(SQLiteStatement statement, Collection entity) {
        // Parameters 1 to 15 mirror the insert binding, except that clientId is bound raw without
        // nullif, so the SET writes the same id the WHERE clause matches.
        statement.bindLong(1, entity.getClientId());
        statement.bindLong(2, entity.getServerId());
        statement.bindLong(3, entity.getParentId());
        statement.bindLong(4, entity.getUserId());
        statement.bindText(5, entity.getTitle());
        String _tmpdesc = entity.getDesc();
        if (_tmpdesc == null) {
          statement.bindNull(6);
        } else {
          statement.bindText(6, _tmpdesc);
        }
        String _tmppic = entity.getPic();
        if (_tmppic == null) {
          statement.bindNull(7);
        } else {
          statement.bindText(7, _tmppic);
        }
        String _tmpcolor = entity.getColor();
        if (_tmpcolor == null) {
          statement.bindNull(8);
        } else {
          statement.bindText(8, _tmpcolor);
        }
        statement.bindLong(9, entity.getType());
        Creator _tmpcreator = entity.getCreator();
        String _tmpcreatorText = modelCodec.fromCreator(_tmpcreator);
        if (_tmpcreatorText == null) {
          statement.bindNull(10);
        } else {
          statement.bindText(10, _tmpcreatorText);
        }
        statement.bindLong(11, entity.getAccessState());
        statement.bindLong(12, entity.getTotalItemCount());
        statement.bindLong(13, entity.getPriority());
        statement.bindLong(14, entity.getNeedToSync());
        statement.bindLong(15, entity.getLastChange());
        // Key column for the WHERE clause
        statement.bindLong(16, entity.getClientId());
      }
    };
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
