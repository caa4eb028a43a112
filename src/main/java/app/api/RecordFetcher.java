/*
 * Singleton that forwards like requests for a record, picked by type and id, to one shared
 * RecordApi. It returns the service's result unchanged, which for a suspending call may be the
 * coroutine suspension marker.
 */
package app.api;

import com.norletor.mahak.core.data.model.Respond;

import kotlin.coroutines.Continuation;

public final class RecordFetcher {
    public static final RecordFetcher INSTANCE = new RecordFetcher();
    private static final RecordApi service = new RecordApi();

    private RecordFetcher() {
    }

    /**
     * Both calls pass 1 as the third argument. They differ only in the last one: 0 here, 1
     * in like.
     */
    public final Object unlike(int type, long id, Continuation<? super Respond<?>> continuation) {
        return service.likeOrUnlike(type, id, 1, 0, continuation);
    }

    public final Object like(int type, long id, Continuation<? super Respond<?>> continuation) {
        return service.likeOrUnlike(type, id, 1, 1, continuation);
    }

    /**
     * Unlike like and unlike, the value here is chosen by the caller and goes to a separate
     * setLike call on the service.
     */
    public final Object setLike(int type, long id, int value, Continuation<? super Respond<?>> continuation) {
        return service.setLike(type, id, value, continuation);
    }
}
