/*
 * Pages MessageLast items for one owner and status from SchoolLastMessagesRemote into
 * MessengerRepository. fetchPage asks the remote for a slice. cacheItems stamps the owner id onto
 * each fetched message as its class id. onPageLoaded then appends the page through insertMessages,
 * while onRefreshLoaded replaces the stored set for this owner and status with the new list. Each
 * method follows the Kotlin suspend convention: it takes a Continuation and returns either a
 * result or the suspension marker.
 */
package app.sync3;

import app.network2.PagingLoader;

import app.remote.SchoolLastMessagesRemote;

import com.norletor.mahak.module.messenger.data.db.MessengerRepository;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import messenger.model.MessageLast;

public final class ItemSyncOp extends PagingLoader<MessageLast> {

    private final long ownerId;
    private final int status;

    public ItemSyncOp(
            long owner,
            int page_status
    ) {
        ownerId = owner;
        status = page_status;
    }

    @Override
    public Object fetchPage(
            int limit,
            int offset,
            Continuation $completion) {

        // The remote takes offset before limit, which is the reverse of this method's parameter
        // order.
        return SchoolLastMessagesRemote.INSTANCE.queryItems(ownerId, status, offset, limit, $completion);
    }

    @Override
    public Object cacheItems(
            List<?> items,
            Continuation<? super Unit> $completion) {

        // The cast is unchecked; if the list holds anything other than MessageLast, the loop
        // throws ClassCastException.
        for (var message : (List<? extends MessageLast>) items) {
            message.setClassId(ownerId);
        }
        // Returns at once without suspending, since only fields on the in-memory objects were
        // changed.
        return Unit.INSTANCE;
    }

    @Override
    public Object onPageLoaded(
            int offset,
            List<?> data,
            Continuation<? super Unit> $completion) {

        Object result = insertMessages((List<? extends MessageLast>) data, $completion);
        // If the repository call suspends, the marker is passed up so the caller waits for the
        // continuation to resume; a direct return means the write has finished, and Unit is
        // returned.
        if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return result;
        }
        return Unit.INSTANCE;
    }

    @Override
    public Object onRefreshLoaded(
            int offset,
            List<?> items,
            Continuation<? super Unit> $completion) {

        Object result = replaceMessages((List<? extends MessageLast>) items, $completion);
        // Same suspension handling as onPageLoaded, applied to the replace call.
        if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return result;
        }
        return Unit.INSTANCE;
    }

    private Object replaceMessages(List<? extends MessageLast> data,
                                   Continuation<? super Unit> $completion) {

        // Both ownerId and status are passed as the key of the set to replace.
        return MessengerRepository.INSTANCE.replaceMessagesByType(
                ownerId,
                status,
                (List) data,
                $completion
        );
    }

    private Object insertMessages(List<? extends MessageLast> data,
                                  Continuation<? super Unit> $completion) {

        return MessengerRepository.INSTANCE.insertMessages(
                (List) data,
                $completion);
    }
}
