/*
 * Room implementation of CommentDao over the CommentEntity table. Writes go through one shared
 * insert adapter or a prepared DELETE, and each is run by DBUtil.performSuspending as a write
 * transaction. Each write returns either the coroutine-suspended marker or Unit. Reads are handed
 * to CommentListFlow, which pages through the SELECT built here and reaches back into this DAO for
 * its database and Converters through the static accessors.
 */
package app.payment.dao;

import app.database2.Converters;

import androidx.paging.PagingSource;

import com.norletor.mahak.module.payment.data.db.CommentEntity;

import kotlin.Unit;

import kotlin.collections.CollectionsKt;

import java.util.List;

import androidx.room.util.DBUtil;

import androidx.room.RoomRawQuery;
import androidx.room.RoomDatabase;
import androidx.room.EntityInsertAdapter;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.intrinsics.IntrinsicsKt;

import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

public final class CommentDaoImpl implements CommentDao {
    public static final Companion Companion = new Companion();
    private final RoomDatabase __db;
    private final EntityInsertAdapter __insertAdapterOfCommentEntity;

    /**
     * Shared by the insert adapter, which encodes the user column, and by CommentListFlow, which
     * decodes it.
     */
    private final Converters __converters = new Converters();

    public CommentDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertAdapterOfCommentEntity = new EntityInsertAdapter() {
            @Override
            public void bind(SQLiteStatement statement, Object entity) {
                bind(statement, (CommentEntity) entity);
            }

            @Override
            protected String createQuery() {
                // The column order here fixes bind indexes 1 to 9 below; OR REPLACE overwrites a
                // conflicting row.
                return "INSERT OR REPLACE INTO `CommentEntity` (`id`,`productId`,`title`,`comment`,`commentedAt`,`recommended`,`purchased`,`status`,`user`) VALUES (?,?,?,?,?,?,?,?,?)";
            }

            protected void bind(SQLiteStatement statement, CommentEntity entity) {
                statement.bindLong(1, entity.getId());
                statement.bindLong(2, entity.getProductId());
                String _tmpTitle = entity.getTitle();
                if (_tmpTitle == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindText(3, _tmpTitle);
                }
                statement.bindText(4, entity.getComment());
                statement.bindLong(5, entity.getCommentedAt());
                // The nullable Boolean maps to three states: true to 1, false to 0, and null to
                // SQL NULL.
                Boolean _tmpRecommended = entity.getRecommended();
                Integer _tmp;
                if (_tmpRecommended != null) {
                    _tmp = _tmpRecommended.booleanValue() ? 1 : 0;
                } else {
                    _tmp = null;
                }
                if (_tmp == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindLong(6, _tmp.intValue());
                }
                // purchased is a plain boolean, so it is always stored as 1 or 0 and never as
                // NULL.
                statement.bindLong(7, (long) (entity.isPurchased() ? 1 : 0));
                statement.bindLong(8, entity.getStatus());
                // The user object is stored as converter-produced text; a null encoding becomes
                // SQL NULL.
                String _tmp_1 = __converters.encodeUser(entity.getUser());
                if (_tmp_1 == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindText(9, _tmp_1);
                }
            }
        };
    }

    // Accessors used by the paging source
    public static final Converters getConverters(CommentDaoImpl dao) {
        return dao.__converters;
    }

    public static final RoomDatabase getDb(CommentDaoImpl dao) {
        return dao.__db;
    }

    @Override
    public PagingSource getCommentsByProduct(long productId) {
        // productId is filtered on but not selected, so the eight columns land at positions 0 to
        // 7, which CommentListFlow reads by index; newest comments come first.
        String _sql = "SELECT id, title, comment, commentedAt, recommended, purchased, status, user FROM CommentEntity WHERE productId = ? ORDER BY commentedAt DESC";
        // The binding lambda is kept with the query and runs each time a statement is prepared
        // from it, binding productId to the single placeholder.
        RoomRawQuery _rawQuery = new RoomRawQuery(_sql, _stmt -> {
            int _argIndex = 1;
            ((SQLiteStatement) _stmt).bindLong(_argIndex, productId);
            return Unit.INSTANCE;
        });
        // Listing CommentEntity as the observed table lets the paging source invalidate when that
        // table changes.
        return new CommentListFlow(_rawQuery, this, __db, new String[]{"CommentEntity"});
    }

    @Override
    public Object insertComments(List comments, Continuation continuation) {
        // The arguments are the database, not read-only, and inside a transaction, so the whole
        // list is inserted in one transaction.
        Object _result = DBUtil.performSuspending(__db, false, true, _connection -> {
            __insertAdapterOfCommentEntity.insert((SQLiteConnection) _connection, comments);
            return Unit.INSTANCE;
        }, continuation);
        // If the work suspended, the marker is passed up so the caller's coroutine waits;
        // otherwise the call has finished and Unit is the result.
        if (_result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return _result;
        }
        return Unit.INSTANCE;
    }

    @Override
    public Object insertComment(CommentEntity comment, Continuation continuation) {
        Object _result = DBUtil.performSuspending(__db, false, true, _connection -> {
            __insertAdapterOfCommentEntity.insert((SQLiteConnection) _connection, comment);
            return Unit.INSTANCE;
        }, continuation);
        if (_result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return _result;
        }
        return Unit.INSTANCE;
    }

    @Override
    public Object deleteByProductId(long productId, Continuation continuation) {
        final String _sql = "DELETE FROM CommentEntity WHERE productId = ?";
        Object _result = DBUtil.performSuspending(__db, false, true, _connection -> {
            // The statement is closed in finally so it is released even if binding or stepping
            // throws.
            SQLiteStatement _stmt = ((SQLiteConnection) _connection).prepare(_sql);
            try {
                int _argIndex = 1;
                _stmt.bindLong(_argIndex, productId);
                _stmt.step();
            } finally {
                _stmt.close();
            }
            return Unit.INSTANCE;
        }, continuation);
        if (_result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return _result;
        }
        return Unit.INSTANCE;
    }

    public static final class Companion {
        private Companion() {
        }

        public final List getEmptyList() {
            return CollectionsKt.emptyList();
        }
    }
}
