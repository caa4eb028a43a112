/*
 * Singleton whose four methods pass their arguments unchanged to one static ContentRepository and
 * return its result as-is. That result may be the coroutine suspension marker rather than a
 * Respond.
 */
package data.sync;

import app.story.model.Story;
import com.norletor.mahak.core.data.model.Respond;
import java.util.List;
import kotlin.coroutines.Continuation;

public final class DataSyncRepository {
    public static final DataSyncRepository INSTANCE = new DataSyncRepository();
    /**
     * Built when the class initializes, so every caller of INSTANCE works through this same
     * ContentRepository.
     */
    private static final ContentRepository syncSource = new ContentRepository();

    private DataSyncRepository() {
    }

    public final Object syncItem(long j, Continuation<? super Respond<Story>> continuation) {
        return syncSource.syncItem(j, continuation);
    }

    public final Object syncAll(Continuation<? super Respond<? extends List<Story>>> continuation) {
        return syncSource.syncAll(continuation);
    }

    public final Object deleteItem(long j, Continuation<? super Respond<Story>> continuation) {
        return syncSource.deleteItem(j, continuation);
    }

    public final Object refreshItem(long j, Continuation<? super Respond<Story>> continuation) {
        return syncSource.refreshItem(j, continuation);
    }
}
