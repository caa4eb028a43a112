package app.paging2;

import app.network2.ListLoader;
import app.order.OrderRepository;

import kotlin.coroutines.Continuation;

/**
 * Pages OrderRepository's default listing, using only offset and limit.
 */
public final class DefaultPageSource extends ListLoader {
    public DefaultPageSource() {
        super(0);
    }

    @Override
    public Object request(int offset, int limit, Continuation continuation) {
        return OrderRepository.INSTANCE.getWalletBills(offset, limit, continuation);
    }
}
