/*
 * Paging source that turns each page of the per-product comment query into PhysicalProduct.Comment
 * objects. LimitOffsetPagingSource supplies the page query and calls convertRows. convertRows runs
 * queryComments on a read connection, which steps the statement row by row and builds one Comment
 * per row. The DAO reference gives access to its database and Converters.
 */
package app.payment.dao;

import com.norletor.mahak.module.payment.model.PhysicalProduct;

import java.util.ArrayList;
import java.util.List;

import androidx.room.RoomRawQuery;
import androidx.room.RoomDatabase;

import androidx.room.paging.LimitOffsetPagingSource;
import androidx.room.util.DBUtil;

import kotlin.coroutines.Continuation;

import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

public final class CommentListFlow extends LimitOffsetPagingSource {
    final CommentDaoImpl commentDao;

    CommentListFlow(RoomRawQuery query, CommentDaoImpl commentDao, RoomDatabase database, String[] tableNames) {
        super(query, database, tableNames);
        this.commentDao = commentDao;
    }

    @Override
    protected Object convertRows(RoomRawQuery query, int index, Continuation continuation) {
        // Runs read-only and outside a transaction.
        return DBUtil.performSuspending(CommentDaoImpl.getDb(commentDao), true, false,
                _connection -> queryComments(query, commentDao, (SQLiteConnection) _connection), continuation);
    }

    private static List queryComments(RoomRawQuery query, CommentDaoImpl commentDao, SQLiteConnection _connection) {
        SQLiteStatement _stmt = _connection.prepare(query.getSql());
        query.getBindingFunction().invoke(_stmt);
        try {
            List<PhysicalProduct.Comment> _result = new ArrayList<>();
            while (_stmt.step()) {
                // Column 7 holds the encoded user; if the decoder returns null, the whole page
                // fails with IllegalStateException.
                PhysicalProduct.Comment.User _tmpUser = CommentDaoImpl.getConverters(commentDao).decodeUser(_stmt.isNull(7) ? null : _stmt.getText(7));
                if (_tmpUser == null) {
                    throw new IllegalStateException("Expected NON-NULL 'com.norletor.mahak.module.payment.model.PhysicalProduct.Comment.User', but it was NULL.");
                }
                // Indexes follow the SELECT order: 0 id, 1 title (nullable), 2 comment, 3
                // commentedAt, 4 recommended (NULL stays null, otherwise non-zero is true), 5
                // purchased, 6 status.
                _result.add(new PhysicalProduct.Comment(_stmt.getLong(0), _stmt.isNull(1) ? null : _stmt.getText(1), _stmt.getText(2), _stmt.getLong(3), _stmt.isNull(4) ? null : Boolean.valueOf((int) _stmt.getLong(4) != 0), (int) _stmt.getLong(5) != 0, (int) _stmt.getLong(6), _tmpUser));
            }
            return _result;
        } finally {
            _stmt.close();
        }
    }
}
