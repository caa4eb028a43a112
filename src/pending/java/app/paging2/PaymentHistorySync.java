package app.paging2;

import app.network2.PagingLoader;
import app.order.OrderRepository;

import com.norletor.mahak.module.payment.data.db.PaymentStore;

import gi.O_2;

import li.e_2;

import java.util.List;

/**
 * Pages the payment history of one purchase and stores each loaded page through PaymentStore.
 */
public final class PaymentHistorySync extends PagingLoader {

    private final long purchaseId;

    public PaymentHistorySync(long purchaseId) {
        super(0, 1, null);
        this.purchaseId = purchaseId;
    }

    /**
     * fetchPage takes limit before offset, the reverse of the request order used by the ListLoader
     * sources.
     */
    @Override
    public Object fetchPage(int limit, int offset, e_2 cont) {
        return OrderRepository.INSTANCE.getPaymentHistory(purchaseId, limit, offset, cont);
    }

    @Override
    public Object cacheItems(List items, e_2 cont) {
        // Nothing is cached here; O_2.a is returned at once.
        return O_2.a;
    }

    @Override
    public Object onRefreshLoaded(int offset, List items, e_2 cont) {
        Object saved = PaymentStore.INSTANCE.saveComments(purchaseId, items, cont);
        // A result identical to mi.b_2.g() is passed back unchanged; any other result becomes
        // O_2.a.
        return saved == mi.b_2.g() ? saved : O_2.a;
    }

    @Override
    public Object onPageLoaded(int offset, List items, e_2 cont) {
        Object saved = PaymentStore.INSTANCE.saveCommentsBatch(purchaseId, items, cont);
        return saved == mi.b_2.g() ? saved : O_2.a;
    }
}
