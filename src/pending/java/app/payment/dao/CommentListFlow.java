package app.payment.dao;

import com.norletor.mahak.module.payment.model.PhysicalProduct;

import java.util.ArrayList;
import java.util.List;

import k4.M_2;
import k4.RoomDatabase;

import p4.c_2;

import li.Continuation;

import v4.SQLiteConnection;
import v4.SQLiteStatement;

/**
 * Builds PhysicalProduct.Comment objects from the positional columns of getCommentsByProduct's
 * SELECT.
 */
public final class CommentListFlow extends c_2 {
    final CommentDaoImpl commentDao;

    CommentListFlow(M_2 query, CommentDaoImpl commentDao, RoomDatabase database, String[] tableNames) {
        super(query, database, tableNames);
        this.commentDao = commentDao;
    }

    @Override
    protected Object i(M_2 query, int index, Continuation continuation) {
        return s4.b_2.e(CommentDaoImpl.getDb(commentDao), true, false,
                _connection -> queryComments(query, commentDao, (SQLiteConnection) _connection), continuation);
    }

    private static List queryComments(M_2 query, CommentDaoImpl commentDao, SQLiteConnection _connection) {
        SQLiteStatement _stmt = _connection.prepare(query.f());
        query.e().b(_stmt);
        try {
            List<PhysicalProduct.Comment> _result = new ArrayList<>();
            // Reads every matching row into one list.
            while (_stmt.step()) {
                // User (column 7) must decode to non-null. Otherwise IllegalStateException aborts
                // the whole load, not just that row.
                PhysicalProduct.Comment.User _tmpUser = CommentDaoImpl.getConverters(commentDao).decodeUser(_stmt.isNull(7) ? null : _stmt.getText(7));
                if (_tmpUser == null) {
                    throw new IllegalStateException("Expected NON-NULL 'com.norletor.mahak.module.payment.model.PhysicalProduct.Comment.User', but it was NULL.");
                }
                // A NULL recommended stays null, and any nonzero value reads as true. For example,
                // 2 gives true. Status is narrowed to int.
                _result.add(new PhysicalProduct.Comment(_stmt.getLong(0), _stmt.isNull(1) ? null : _stmt.getText(1), _stmt.getText(2), _stmt.getLong(3), _stmt.isNull(4) ? null : Boolean.valueOf((int) _stmt.getLong(4) != 0), (int) _stmt.getLong(5) != 0, (int) _stmt.getLong(6), _tmpUser));
            }
            return _result;
        } finally {
            _stmt.close();
        }
    }
}
