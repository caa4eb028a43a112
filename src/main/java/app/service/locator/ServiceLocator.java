/*
 * Gives callers one StoryPageFetcher, created on the first invokeService call, and forwards page
 * requests to its fetchPage with the caller's continuation.
 */
package app.service.locator;

import kotlin.Lazy;
import kotlin.LazyKt;

import kotlin.coroutines.Continuation;

public final class ServiceLocator {
    public static final ServiceLocator instance = new ServiceLocator();
    /**
     * LazyKt.lazy defaults to synchronized creation, so concurrent first calls still build only
     * one fetcher.
     */
    private static final Lazy serviceLazy = LazyKt.lazy(() -> createService());

    private ServiceLocator() {}

    private final StoryPageFetcher getService() {
        return (StoryPageFetcher) serviceLazy.getValue();
    }

    private static final StoryPageFetcher createService() {
        return new StoryPageFetcher();
    }

    public final Object invokeService(int pageIndex, int pageSize, Continuation continuation) {
        return getService().fetchPage(pageIndex, pageSize, continuation);
    }
}
