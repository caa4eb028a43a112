/*
 * Stores and looks up pending store purchases (MarketPurchasePending) in the
 * MarketPurchasePendingEntity table, where every query is keyed by a user id plus a product code.
 * The two lookups run as read-only suspending calls without a transaction, while delete and insert
 * run on a writable connection inside a transaction. Each public method hands a static helper to
 * DBUtil.performSuspending. The helper prepares the SQL, binds the user id at position 1 and the
 * product code at position 2 where used, and closes the statement before returning. Inserts go
 * through MarketPurchasePendingInsertAdapter, which replaces a row that clashes on a unique key.
 */
package app.payment.dao;

import com.norletor.mahak.module.payment.model.MarketPurchasePending;

import kotlin.Unit;

import kotlin.collections.CollectionsKt;

import java.util.ArrayList;
import java.util.List;

import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlin.jvm.functions.Function1;

import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;

import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class MarketPurchaseDaoImpl implements MarketPurchaseDao {

    public static final Companion Companion = new Companion(null);
    private final RoomDatabase database;
    /**
     * Created once in the constructor and reused for every insert call.
     */
    private final EntityInsertAdapter insertionAdapter;

    public MarketPurchaseDaoImpl(RoomDatabase database) {
        Intrinsics.checkNotNullParameter(database, "__db");
        this.database = database;
        this.insertionAdapter = new MarketPurchasePendingInsertAdapter();
    }

    /**
     * Resolves all eleven column indexes by name, throwing if any is missing, then steps once. The
     * first matching row becomes a MarketPurchasePending and any further rows are ignored; with no
     * match the result is null.
     */
    private static final MarketPurchasePending getByUserAndProduct$lambda$0(long userId, String productCode, String sql, SQLiteConnection connection) {
        Intrinsics.checkNotNullParameter(connection, "_connection");
        SQLiteStatement statement = connection.prepare(sql);
        try {
            // Placeholder order follows the SQL, with userId first and productCode second;
            // swapping them would compare the wrong columns.
            statement.bindLong(1, userId);
            statement.bindText(2, productCode);
            int productCodeIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "productCode");
            int orderIdIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "orderId");
            int userIdIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "userId");
            int purchaseTokenIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "purchaseToken");
            int packageNameIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "packageName");
            int purchaseTimeIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "purchaseTime");
            int originalJsonIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "originalJson");
            int signatureIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "signature");
            int itemTypeIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "itemType");
            int discountCodeIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "discountCode");
            int marketIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "market");
            MarketPurchasePending pending = null;
            if (statement.step()) {
                // Only originalJson, signature, itemType and discountCode are checked for NULL.
                // productCode, purchaseToken, packageName and market are read straight as text,
                // and the three long columns with getLong. The argument order must match the
                // model's constructor.
                pending = new MarketPurchasePending(statement.getText(productCodeIndex), statement.getLong(orderIdIndex), statement.getLong(userIdIndex), statement.getText(purchaseTokenIndex), statement.getText(packageNameIndex), statement.getLong(purchaseTimeIndex), statement.isNull(originalJsonIndex) ? null : statement.getText(originalJsonIndex), statement.isNull(signatureIndex) ? null : statement.getText(signatureIndex), statement.isNull(itemTypeIndex) ? null : statement.getText(itemTypeIndex), statement.isNull(discountCodeIndex) ? null : statement.getText(discountCodeIndex), statement.getText(marketIndex));
            }
            statement.close();
            return pending;
        } catch (Throwable throwable) {
            // Closes the statement before rethrowing, so a failed read does not leave it open.
            statement.close();
            throw throwable;
        }
    }

    /**
     * Uses the same column mapping as the single lookup, but loops over every row. When nothing
     * matches the result is an empty list rather than null.
     */
    private static final List getAllLikeProduct$lambda$1(long userId, String productCode, String sql, SQLiteConnection connection) {
        Intrinsics.checkNotNullParameter(connection, "_connection");
        SQLiteStatement statement = connection.prepare(sql);
        try {
            statement.bindLong(1, userId);
            // productCode is bound unchanged as the LIKE pattern, so any % or _ wildcards must
            // already be in the caller's string. For example, "gold%" matches codes starting with
            // gold, while "gold" matches only that code; SQLite's default LIKE ignores ASCII case.
            statement.bindText(2, productCode);
            int productCodeIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "productCode");
            int orderIdIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "orderId");
            int userIdIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "userId");
            int purchaseTokenIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "purchaseToken");
            int packageNameIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "packageName");
            int purchaseTimeIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "purchaseTime");
            int originalJsonIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "originalJson");
            int signatureIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "signature");
            int itemTypeIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "itemType");
            int discountCodeIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "discountCode");
            int marketIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "market");
            List list = new ArrayList();
            while (statement.step()) {
                list.add(new MarketPurchasePending(statement.getText(productCodeIndex), statement.getLong(orderIdIndex), statement.getLong(userIdIndex), statement.getText(purchaseTokenIndex), statement.getText(packageNameIndex), statement.getLong(purchaseTimeIndex), statement.isNull(originalJsonIndex) ? null : statement.getText(originalJsonIndex), statement.isNull(signatureIndex) ? null : statement.getText(signatureIndex), statement.isNull(itemTypeIndex) ? null : statement.getText(itemTypeIndex), statement.isNull(discountCodeIndex) ? null : statement.getText(discountCodeIndex), statement.getText(marketIndex)));
            }
            statement.close();
            return list;
        } catch (Throwable throwable) {
            statement.close();
            throw throwable;
        }
    }

    /**
     * Executes the DELETE with one step, and deleting a pair that is not stored is not an error.
     * The finally block closes the statement on every path.
     */
    private static final Unit deleteByUserAndProduct$lambda$2(long userId, String productCode, String sql, SQLiteConnection connection) {
        Intrinsics.checkNotNullParameter(connection, "_connection");
        SQLiteStatement statement = connection.prepare(sql);
        try {
            statement.bindLong(1, userId);
            statement.bindText(2, productCode);
            statement.step();
            return Unit.INSTANCE;
        } finally {
            statement.close();
        }
    }

    /**
     * Runs the adapter's INSERT OR REPLACE on the connection supplied inside the transaction.
     */
    private static final Unit insert$lambda$3(MarketPurchaseDaoImpl dao, MarketPurchasePending pending, SQLiteConnection connection) {
        Intrinsics.checkNotNullParameter(connection, "_connection");
        dao.insertionAdapter.insert(connection, pending);
        return Unit.INSTANCE;
    }

    @Override
    // MarketPurchaseDao
    public Object getByUserAndProduct(final long userId, final String productCode, Continuation continuation) {
        final String sql = "SELECT * FROM MarketPurchasePendingEntity WHERE userId = ? AND productCode = ?";
        // The flags true, false ask for a read-only connection and no transaction. The entity or
        // null is returned as-is, or the suspension marker if the call suspended.
        return DBUtil.performSuspending(this.database, true, false, new Function1() {
            @Override // kotlin.jvm.functions.Function1
            public final Object invoke(Object connection) {
                return MarketPurchaseDaoImpl.getByUserAndProduct$lambda$0(userId, productCode, sql, (SQLiteConnection) connection);
            }
        }, continuation);
    }

    @Override
    // MarketPurchaseDao
    public Object getAllLikeProduct(final long userId, final String productCode, Continuation continuation) {
        final String sql = "SELECT * FROM MarketPurchasePendingEntity WHERE userId = ? AND productCode LIKE ?";
        // The finished list is returned directly; while the call is pending the caller sees the
        // suspension marker instead.
        return DBUtil.performSuspending(this.database, true, false, new Function1() {
            @Override // kotlin.jvm.functions.Function1
            public final Object invoke(Object connection) {
                return MarketPurchaseDaoImpl.getAllLikeProduct$lambda$1(userId, productCode, sql, (SQLiteConnection) connection);
            }
        }, continuation);
    }

    @Override
    // MarketPurchaseDao
    public Object deleteByUserAndProduct(final long userId, final String productCode, Continuation continuation) {
        final String sql = "DELETE FROM MarketPurchasePendingEntity WHERE userId = ? AND productCode = ?";
        // The flags false, true ask for a writable connection inside a transaction.
        Object result = DBUtil.performSuspending(this.database, false, true, new Function1() {
            @Override // kotlin.jvm.functions.Function1
            public final Object invoke(Object connection) {
                return MarketPurchaseDaoImpl.deleteByUserAndProduct$lambda$2(userId, productCode, sql, (SQLiteConnection) connection);
            }
        }, continuation);
        // Any value other than the suspension marker is replaced by Unit, since the delete has no
        // result to return.
        return result == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? result : Unit.INSTANCE;
    }

    @Override
    // MarketPurchaseDao
    public Object insert(final MarketPurchasePending purchase, Continuation continuation) {
        Object result = DBUtil.performSuspending(this.database, false, true, new Function1() {
            @Override // kotlin.jvm.functions.Function1
            public final Object invoke(Object connection) {
                return MarketPurchaseDaoImpl.insert$lambda$3(MarketPurchaseDaoImpl.this, purchase, (SQLiteConnection) connection);
            }
        }, continuation);
        return result == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? result : Unit.INSTANCE;
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Lists no type converters for this DAO; every column it maps is read and written directly
         * as text or long.
         */
        public final List getRequiredConverters() {
            return CollectionsKt.emptyList();
        }
    }

}
