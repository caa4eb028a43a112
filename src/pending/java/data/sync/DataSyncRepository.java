package data.sync;

import kotlin.coroutines.Continuation;

/**
 * Singleton. Every call forwards to the same ContentRepository, created when this class loads, and
 * returns its result unchanged.
 */
public final class DataSyncRepository {
    public static final DataSyncRepository INSTANCE = new DataSyncRepository();
    private static final ContentRepository syncSource = new ContentRepository();

    private DataSyncRepository() {
    }

    public final Object syncItem(long j, Continuation continuation) {
        return syncSource.syncItem(j, continuation);
    }

    public final Object syncAll(Continuation continuation) {
        return syncSource.syncAll(continuation);
    }

    public final Object deleteItem(long j, Continuation continuation) {
        return syncSource.deleteItem(j, continuation);
    }

    public final Object refreshItem(long j, Continuation continuation) {
        return syncSource.refreshItem(j, continuation);
    }
}
