/*
 * Pages MessageLast items of one folder from UploadGateway into MessengerRepository. fetchPage
 * requests a slice for the folder, and cacheItems leaves the items as they are. onPageLoaded adds
 * a page through insertFolderMessages, while onRefreshLoaded replaces what is stored for the
 * folder with the new list. Each method follows the Kotlin suspend convention of taking a
 * Continuation and returning either a result or the suspension marker. The class extends the raw
 * PagingLoader type.
 */
package app.sync3;

import app.network2.PagingLoader;

import app.upload.gateway.UploadGateway;

import com.norletor.mahak.module.messenger.data.db.MessengerRepository;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import messenger.model.MessageLast;

public final class FolderSyncOp extends PagingLoader {

    private final long accountId;
    private final long folderId;

    public FolderSyncOp(
            long account_id,
            long folder_id
    ) {
        accountId = account_id;
        folderId = folder_id;
    }

    @Override
    public Object fetchPage(
            int offset,
            int limit,
            Continuation<? super List<? extends MessageLast>> $completion) {

        // Offset and limit reach the gateway in the same order they arrive here.
        return UploadGateway.instance.countItems(folderId, offset, limit, $completion);
    }

    @Override
    public Object cacheItems(
            List<? extends MessageLast> items,
            Continuation<? super Unit> $completion) {

        // Returns Unit at once without suspending, so items are stored exactly as fetched.
        return Unit.INSTANCE;
    }

    @Override
    public Object onPageLoaded(
            int offset,
            List<? extends MessageLast> data,
            Continuation<? super Unit> $completion) {

        Object result = insertMessages(data, $completion);
        // Passing the suspension marker up lets the caller wait, through the continuation, for the
        // insert to finish; a direct result means the insert is already done.
        if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return result;
        }
        return Unit.INSTANCE;
    }

    @Override
    public Object onRefreshLoaded(
            int offset,
            List<? extends MessageLast> items,
            Continuation<? super Unit> $completion) {

        Object result = replaceMessages(items, $completion);
        // Same suspension handling as onPageLoaded, applied to the replace call.
        if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return result;
        }
        return Unit.INSTANCE;
    }

    private Object replaceMessages(List<? extends MessageLast> data,
                                   Continuation<? super Unit> $completion) {

        // The refresh passes only folderId as the key of what to replace.
        return MessengerRepository.INSTANCE.replaceMessages(
                folderId,
                data,
                $completion);
    }

    private Object insertMessages(List<? extends MessageLast> data,
                                  Continuation<? super Unit> $completion) {

        // The page is inserted under folderId, the same key that replaceMessages uses.
        return MessengerRepository.INSTANCE.insertFolderMessages(
                folderId,
                data,
                $completion);
    }
}
