/*
 * ListLoader for one user's subscriptions: request passes the offset and limit, plus the userId
 * fixed at construction, to OrderRepository.getSubscriptions and returns its result or suspension
 * marker unchanged.
 */
package app.paging2;

import app.network2.ListLoader;
import app.order.OrderRepository;

import kotlin.coroutines.Continuation;

public final class SubscriptionPageSource extends ListLoader {

    private final int userId;

    public SubscriptionPageSource(int userId) {
        super(0);
        this.userId = userId;
    }

    @Override
    public Object request(int offset, int limit, Continuation cont) {
        return OrderRepository.INSTANCE.getSubscriptions(userId, offset, limit, cont);
    }
}
