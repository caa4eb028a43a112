/*
 * Binds a MarketPurchasePending onto an INSERT OR REPLACE into MarketPurchasePendingEntity for
 * Room's insert adapter. The adapter prepares the SQL from createQuery, calls bind, and then
 * executes the statement. Eleven values go to positions 1 to 11, in the same order as the column
 * list.
 */
package app.payment.dao;

import com.norletor.mahak.module.payment.model.MarketPurchasePending;

import androidx.room.EntityInsertAdapter;

import androidx.sqlite.SQLiteStatement;

import kotlin.jvm.internal.Intrinsics;

public final class MarketPurchasePendingInsertAdapter extends EntityInsertAdapter<MarketPurchasePending> {
    /**
     * The constructor is package-private, so only classes in this package, such as
     * MarketPurchaseDaoImpl, can create the adapter.
     */
    MarketPurchasePendingInsertAdapter() {
    }

    @Override // androidx.room.EntityInsertAdapter
    public void bind(SQLiteStatement statement, MarketPurchasePending entity) {
        bindPurchase(statement, entity);
    }

    @Override // androidx.room.EntityInsertAdapter
    protected String createQuery() {
        return "INSERT OR REPLACE INTO `MarketPurchasePendingEntity` (`productCode`,`orderId`,`userId`,`purchaseToken`,`packageName`,`purchaseTime`,`originalJson`,`signature`,`itemType`,`discountCode`,`market`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
    }

    protected void bindPurchase(SQLiteStatement statement, MarketPurchasePending entity) {
        Intrinsics.checkNotNullParameter(statement, "statement");
        Intrinsics.checkNotNullParameter(entity, "entity");
        // Position numbers must track the column list in createQuery. productCode, purchaseToken,
        // packageName and market are bound as text with no null branch, and the three long fields
        // can never be NULL.
        statement.bindText(1, entity.getProductCode());
        statement.bindLong(2, entity.getOrderId());
        statement.bindLong(3, entity.getUserId());
        statement.bindText(4, entity.getPurchaseToken());
        statement.bindText(5, entity.getPackageName());
        statement.bindLong(6, entity.getPurchaseTime());
        String originalJson = entity.getOriginalJson();
        // The four optional fields become SQL NULL when they are absent, not empty text.
        if (originalJson == null) {
            statement.bindNull(7);
        } else {
            statement.bindText(7, originalJson);
        }
        String signature = entity.getSignature();
        if (signature == null) {
            statement.bindNull(8);
        } else {
            statement.bindText(8, signature);
        }
        String itemType = entity.getItemType();
        if (itemType == null) {
            statement.bindNull(9);
        } else {
            statement.bindText(9, itemType);
        }
        String discountCode = entity.getDiscountCode();
        if (discountCode == null) {
            statement.bindNull(10);
        } else {
            statement.bindText(10, discountCode);
        }
        statement.bindText(11, entity.getMarket());
    }
}
