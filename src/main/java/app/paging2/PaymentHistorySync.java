/*
 * Loads the payment-history comments of one purchase page by page from OrderRepository and writes
 * them to the local PaymentStore. Every override takes a Continuation, as Kotlin suspend functions
 * do when seen from Java, and returns either a result or Kotlin's COROUTINE_SUSPENDED marker.
 * fetchPage pulls a page. onRefreshLoaded hands its items to replaceLocalComments and onPageLoaded
 * hands them to saveLocalComments, both keyed by the purchaseId fixed at construction.
 */
package app.paging2;

import app.network2.PagingLoader;
import app.order.OrderRepository;

import com.norletor.mahak.module.payment.data.db.PaymentStore;
import com.norletor.mahak.module.payment.model.PhysicalProduct;

import kotlin.Unit;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import java.util.List;

public final class PaymentHistorySync extends PagingLoader<PhysicalProduct.Comment> {

    private final long purchaseId;

    public PaymentHistorySync(long purchaseId) {
        super(0);
        this.purchaseId = purchaseId;
    }

    @Override
    public Object fetchPage(int limit, int offset, Continuation cont) {
        // Note the order: limit comes before offset here, unlike the offset-then-limit order of
        // ListLoader.request.
        return OrderRepository.INSTANCE.getPaymentHistory(purchaseId, limit, offset, cont);
    }

    @Override
    public Object cacheItems(List items, Continuation cont) {
        // Nothing is cached here; Unit.INSTANCE is returned at once.
        return Unit.INSTANCE;
    }

    @Override
    public Object onRefreshLoaded(int offset, List items, Continuation cont) {
        Object saved = PaymentStore.INSTANCE.replaceLocalComments(purchaseId, items, cont);
        // A result identical to IntrinsicsKt.getCOROUTINE_SUSPENDED() is passed back unchanged; any
        // other result becomes Unit.INSTANCE.
        return saved == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? saved : Unit.INSTANCE;
    }

    @Override
    public Object onPageLoaded(int offset, List items, Continuation cont) {
        Object saved = PaymentStore.INSTANCE.saveLocalComments(purchaseId, items, cont);
        return saved == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? saved : Unit.INSTANCE;
    }
}
