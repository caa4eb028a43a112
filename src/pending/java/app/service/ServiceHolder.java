/*
 * Holds one ApiService behind a lazy box and exposes fetch, which passes an id and a continuation
 * to the service's request method.
 */
package app.service;

import gi.LazyBox;
import gi.LazyFactory;

import li.Continuation;

public final class ServiceHolder {
    public static final int MAX_CACHE = 8;
    public static final ServiceHolder INSTANCE = new ServiceHolder();
    /**
     * The box wraps createService, and getService reads the service from it on every fetch.
     */
    private static final LazyBox lazyService = LazyFactory.lazy(ServiceHolder::createService);

    private ServiceHolder() {
    }

    private static ApiService createService() {
        return new ApiService();
    }

    private final ApiService getService() {
        return (ApiService) lazyService.getValue();
    }

    public final Object fetch(String id, Continuation continuation) {
        return getService().request(id, continuation);
    }
}
