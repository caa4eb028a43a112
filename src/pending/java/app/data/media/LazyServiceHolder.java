package app.data.media;

import gi.o_2;
import gi.p_2;

import li.e_2;

public final class LazyServiceHolder {
    public static final LazyServiceHolder INSTANCE = new LazyServiceHolder();
    /**
     * The repository comes from this lambda and is never built directly.
     */
    private static final o_2 lazyService = p_2.b(() -> createService());

    private LazyServiceHolder() {
    }

    private final TalvoBexRepository getService() {
        // The cast holds only while createService stays the sole producer.
        return (TalvoBexRepository) lazyService.getValue();
    }

    private static final TalvoBexRepository createService() {
        return new TalvoBexRepository();
    }

    public final Object loadData(e_2 continuation) {
        return getService().getMediaGuides(continuation);
    }
}
