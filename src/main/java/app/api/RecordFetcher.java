package app.api;

import com.norletor.mahak.core.data.model.Respond;

import kotlin.coroutines.Continuation;

/**
 * Singleton over one shared RecordApi.
 */
public final class RecordFetcher {
    public static final RecordFetcher INSTANCE = new RecordFetcher();
    private static final RecordApi service = new RecordApi();

    private RecordFetcher() {
    }

    /**
     * Both page fetches pass 1 as the third argument. They differ only in the last one: 0 here, 1
     * in fetchDetails.
     */
    public final Object fetchSummaries(int i, long j, Continuation<? super Respond<?>> continuation) {
        return service.fetchRecordPage(i, j, 1, 0, continuation);
    }

    public final Object fetchDetails(int i, long j, Continuation<? super Respond<?>> continuation) {
        return service.fetchRecordPage(i, j, 1, 1, continuation);
    }

    public final Object fetchByType(int i, long j, int i2, Continuation<? super Respond<?>> continuation) {
        return service.fetchRecordsByType(i, j, i2, continuation);
    }
}
