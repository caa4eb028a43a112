/*
 * Suspending contract for pending purchase rows that are looked up, deleted and inserted by user
 * id and product code.
 */
package app.payment.dao;

import com.norletor.mahak.module.payment.model.MarketPurchasePending;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public interface MarketPurchaseDao {

    Object getByUserAndProduct(long userId, String productCode, Continuation<? super MarketPurchasePending> continuation);

    /**
     * Unlike getByUserAndProduct, the implementation treats productCode as a LIKE pattern and
     * returns every matching row.
     */
    Object getAllLikeProduct(long userId, String productCode, Continuation<? super List<MarketPurchasePending>> continuation);

    Object deleteByUserAndProduct(long userId, String productCode, Continuation<? super Unit> continuation);

    Object insert(MarketPurchasePending purchase, Continuation<? super Unit> continuation);

}
