package app.paging2;

import app.network2.ListLoader;
import app.order.OrderRepository;

import li.e_2;

/**
 * Pages one user's subscriptions from OrderRepository, passing offset before limit.
 */
public final class SubscriptionPageSource extends ListLoader {

    private final int userId;

    public SubscriptionPageSource(int userId) {
        super(0, 1, null);
        this.userId = userId;
    }

    @Override
    public Object request(int offset, int limit, e_2 cont) {
        return OrderRepository.INSTANCE.getSubscriptions(userId, offset, limit, cont);
    }
}
