/*
 * Exposes upload operations through one shared instance that forwards each call to an
 * UploadService created on first use. Item queries, saves, deletes, counts and status updates
 * return the service's result unchanged. The two upload calls reduce any non-suspended result to
 * Unit. Every method is a Kotlin-style suspend entry point that takes a Continuation.
 */
package app.upload.gateway;

import com.norletor.mahak.model.UploadCallback;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;

import java.util.List;
import java.util.Map;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

public final class UploadGateway {

    public static final UploadGateway instance = new UploadGateway();
    /**
     * kotlin.lazy with no mode argument is synchronized, so concurrent first calls still create
     * only one UploadService.
     */
    private final static Lazy<UploadService> lazyService = LazyKt.lazy(() -> createService());

    private UploadGateway() {

    }

    private UploadService getService() {
        return lazyService.getValue();
    }

    private static UploadService createService() {
        return new UploadService();
    }

    public Object fetchItems(long userId, long batchId, Continuation continuation) {
        // A positive batch id limits the fetch to that batch; zero or a negative id fetches all
        // items for the user, so batchId 0 goes to fetchItems.
        if (batchId > 0) {
           return getService().fetchItemsOfBatch(userId, batchId, continuation);
        }else {
            return getService().fetchItems(userId, continuation);
        }
    }

    public Object saveItems(long userId, List items, Continuation continuation) {
       return getService().saveItems(userId, items, continuation);
    }

    public Object queryItems(long userId, int offset, int limit, int type, Continuation continuation) {
       return getService().queryItems(userId, offset, limit, type, continuation);
    }

    public Object deleteItems(long userId, long batchId, Continuation continuation) {
       return getService().deleteItems(userId, batchId, continuation);
    }

    public Object countItems(long userId, int type, int status, Continuation continuation) {
       return getService().countItems(userId, type, status, continuation);
    }

    public Object uploadFiles(String listId, List tickets, Map fields, UploadCallback callback, Continuation<? super Unit> continuation) {
        var s = getService().uploadFiles(listId, tickets, fields, callback, continuation);
        // The service's own result is dropped unless it is the suspension marker, which must be
        // returned so the caller suspends.
        return s == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? s : Unit.INSTANCE;
    }

    public Object retryUpload(String listId, List tickets, Map fields, UploadCallback callback, Continuation<? super Unit> continuation) {
        var s = getService().retryUpload(listId, tickets, fields, callback, continuation);
        return s == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? s : Unit.INSTANCE;
    }

    public Object updateStatus(int userId, long batchId, long token, Continuation continuation) {
      return getService().updateStatus(userId, batchId, token, continuation);
    }
}
