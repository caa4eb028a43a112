/*
 * Room implementation of OrderDao that stores orders in the ShoppingCartEntity table. Inserts bind
 * an Order through one shared adapter, turning address, price and the item list into text with
 * Converters. observeAll turns the first stored row back into an Order through the same converters
 * and emits again whenever the table changes, while clear deletes every row. Insert and clear run
 * as suspending write transactions and return the coroutine-suspended marker or Unit.
 */
package app.payment.dao;

import kotlinx.coroutines.flow.Flow;

import app.database2.Converters;

import com.norletor.mahak.module.payment.model.Order;

import kotlin.Unit;

import kotlin.collections.CollectionsKt;

import java.util.List;

import androidx.room.RoomDatabase;
import androidx.room.EntityInsertAdapter;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.intrinsics.IntrinsicsKt;

import androidx.room.util.SQLiteStatementUtil;
import androidx.room.util.DBUtil;
import androidx.room.coroutines.FlowUtil;

import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

public final class ShoppingCartDaoImpl implements OrderDao {
    public static final Companion Companion = new Companion();
    private final RoomDatabase __db;
    /**
     * A single adapter is reused by every insert call; its SQL and bind logic are fixed in the
     * constructor.
     */
    private final EntityInsertAdapter __insertAdapterOfOrder;

    private final Converters __converters = new Converters();

    public ShoppingCartDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertAdapterOfOrder = new EntityInsertAdapter() {
            @Override
            public void bind(SQLiteStatement statement, Object entity) {
                bind(statement, (Order) entity);
            }

            @Override
            protected String createQuery() {
                // OR REPLACE overwrites a row that conflicts on a key, so inserting an order that
                // clashes with a stored one replaces it.
                return "INSERT OR REPLACE INTO `ShoppingCartEntity` (`id`,`status`,`address`,`discountCode`,`price`,`createdAt`,`items`) VALUES (?,?,?,?,?,?,?)";
            }

            protected void bind(SQLiteStatement statement, Order entity) {
                statement.bindLong(1, entity.getId());
                statement.bindLong(2, entity.getStatus());
                // Address, price and items are each stored as converter-produced text, and a null
                // encoding binds SQL NULL.
                String _tmp = __converters.encodeAddress(entity.getAddress());
                if (_tmp == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindText(3, _tmp);
                }
                // discountCode is optional and is stored as NULL when absent.
                String _tmpDiscountCode = entity.getDiscountCode();
                if (_tmpDiscountCode == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindText(4, _tmpDiscountCode);
                }
                String _tmp_1 = __converters.encodePrice(entity.getPrice());
                if (_tmp_1 == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindText(5, _tmp_1);
                }
                statement.bindLong(6, entity.getCreatedAt());
                List<Order.Item> _tmpItems = entity.getItems();
                String _tmp_2 = __converters.encodeItems(_tmpItems);
                if (_tmp_2 == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindText(7, _tmp_2);
                }
            }
        };
    }

    @Override
    public Flow observeAll() {
        // LIMIT 1 means at most one order is ever read, even if the table holds several rows.
        final String _sql = "SELECT * FROM ShoppingCartEntity LIMIT 1";
        // false means no transaction; the flow reruns this block and emits again whenever
        // ShoppingCartEntity is modified through Room.
        return FlowUtil.createFlow(__db, false, new String[]{"ShoppingCartEntity"}, _connection -> {
            SQLiteStatement _stmt = ((SQLiteConnection) _connection).prepare(_sql);
            try {
                // SELECT * gives no fixed column order, so each column is located by name; a
                // missing column throws IllegalArgumentException.
                int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
                int _columnIndexOfStatus = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "status");
                int _columnIndexOfAddress = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "address");
                int _columnIndexOfDiscountCode = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "discountCode");
                int _columnIndexOfPrice = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "price");
                int _columnIndexOfCreatedAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "createdAt");
                int _columnIndexOfItems = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "items");
                Order _result;
                // An empty table yields no row, and the flow emits null.
                if (_stmt.step()) {
                    long _tmpId;
                    _tmpId = _stmt.getLong(_columnIndexOfId);
                    int _tmpStatus;
                    _tmpStatus = (int) _stmt.getLong(_columnIndexOfStatus);
                    Order.Address _tmpAddress;
                    String _tmp;
                    if (_stmt.isNull(_columnIndexOfAddress)) {
                        _tmp = null;
                    } else {
                        _tmp = _stmt.getText(_columnIndexOfAddress);
                    }
                    // A NULL address column is passed to the decoder as null, and its result is
                    // used as is.
                    _tmpAddress = __converters.decodeAddress(_tmp);
                    String _tmpDiscountCode;
                    if (_stmt.isNull(_columnIndexOfDiscountCode)) {
                        _tmpDiscountCode = null;
                    } else {
                        _tmpDiscountCode = _stmt.getText(_columnIndexOfDiscountCode);
                    }
                    Order.Price _tmpPrice;
                    String _tmp_1;
                    if (_stmt.isNull(_columnIndexOfPrice)) {
                        _tmp_1 = null;
                    } else {
                        _tmp_1 = _stmt.getText(_columnIndexOfPrice);
                    }
                    _tmpPrice = __converters.decodePrice(_tmp_1);
                    // Price must decode to a value; a null aborts this emission with
                    // IllegalStateException, which surfaces to the flow's collector.
                    if (_tmpPrice == null) {
                        throw new IllegalStateException("Expected NON-NULL 'com.norletor.mahak.module.payment.model.Order.Price', but it was NULL.");
                    }
                    long _tmpCreatedAt;
                    _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt);
                    List _tmpItems;
                    String _tmp_2;
                    if (_stmt.isNull(_columnIndexOfItems)) {
                        _tmp_2 = null;
                    } else {
                        _tmp_2 = _stmt.getText(_columnIndexOfItems);
                    }
                    // Items are not null-checked, so whatever the decoder returns, even for a NULL
                    // column, goes straight into the Order.
                    _tmpItems = __converters.decodeItems(_tmp_2);
                    _result = new Order(_tmpId, _tmpStatus, _tmpAddress, _tmpDiscountCode, _tmpPrice, _tmpCreatedAt, _tmpItems);
                } else {
                    _result = null;
                }
                return _result;
            } finally {
                _stmt.close();
            }
        });
    }

    @Override
    public Object insert(Order order, Continuation continuation) {
        // Runs in a write transaction; the insert replaces any conflicting order.
        Object _result = DBUtil.performSuspending(__db, false, true, _connection -> {
            __insertAdapterOfOrder.insert((SQLiteConnection) _connection, order);
            return Unit.INSTANCE;
        }, continuation);
        // The suspended marker goes back to the coroutine machinery; a finished call returns Unit.
        if (_result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return _result;
        }
        return Unit.INSTANCE;
    }

    @Override
    public Object clear(Continuation continuation) {
        // With no WHERE clause, every stored order is removed, and observers of the table then see
        // null.
        final String _sql = "DELETE FROM ShoppingCartEntity";
        Object _result = DBUtil.performSuspending(__db, false, true, _connection -> {
            SQLiteStatement _stmt = ((SQLiteConnection) _connection).prepare(_sql);
            try {
                // step runs the DELETE once; the statement is closed in finally even if step
                // throws.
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

        /**
         * Returns Kotlin's shared immutable empty list.
         */
        public final List getEmptyList() {
            return CollectionsKt.emptyList();
        }
    }
}
