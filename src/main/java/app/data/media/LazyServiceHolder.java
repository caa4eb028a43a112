/*
 * Builds one TalvoBexRepository the first time loadData runs and sends every loadData call to its
 * getMediaGuides. Kotlin's default lazy mode synchronizes that first construction, so concurrent
 * first calls share one instance.
 */
package app.data.media;

import kotlin.Lazy;
import kotlin.LazyKt;

import kotlin.coroutines.Continuation;

public final class LazyServiceHolder {
    public static final LazyServiceHolder INSTANCE = new LazyServiceHolder();
    private static final Lazy lazyService = LazyKt.lazy(() -> createService());

    private LazyServiceHolder() {
    }

    private final TalvoBexRepository getService() {
        return (TalvoBexRepository) lazyService.getValue();
    }

    private static final TalvoBexRepository createService() {
        return new TalvoBexRepository();
    }

    public final Object loadData(Continuation continuation) {
        return getService().getMediaGuides(continuation);
    }
}
