/*
 * ListLoader whose request forwards each offset and limit, with the continuation, to
 * OrderRepository.getDefaultPage and returns its result as is.
 */
package app.paging2;

import app.network2.ListLoader;
import app.order.OrderRepository;

import li.e_2;

public final class DefaultPageSource extends ListLoader {
    public DefaultPageSource() {
        super(0, 1, null);
    }

    @Override
    public Object request(int offset, int limit, e_2 continuation) {
        return OrderRepository.INSTANCE.getDefaultPage(offset, limit, continuation);
    }
}
