/*
 * Loads one book's highlights through PagingLoader. On page 0, fetchPage returns the whole
 * HighlightApi result for targetId, and any other page gets an empty Respond. cacheItems stamps
 * each highlight in place, and both onRefreshLoaded and onPageLoaded store the given list through
 * EpubRepository.saveHighlights.
 */
package app.reader;

import app.network2.PagingLoader;

import com.norletor.mahak.core.data.model.Respond;
import com.norletor.mahak.module.reader.epub.data.db.EpubRepository;

import kotlin.Unit;

import kotlin.collections.CollectionsKt;

import com.norletor.mahak.model.BookHighlight;

import highlightapi.HighlightApi;

import java.util.Iterator;
import java.util.List;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.intrinsics.IntrinsicsKt;

public final class EpubSyncWorker extends PagingLoader<BookHighlight> {
    private final long sourceId;
    private final long targetId;


    /**
     * userId becomes sourceId and is stamped on cached highlights (the server's copies carry no
     * user), while bookId becomes targetId and is used for fetching.
     */
    public EpubSyncWorker(long userId, long bookId) {
        super(0);
        this.sourceId = userId;
        this.targetId = bookId;
    }

    @Override
    public Object onRefreshLoaded(int page, List list, Continuation continuation) {
        Object result = EpubRepository.INSTANCE.saveHighlights(list, continuation);
        // The suspension marker passes back unchanged so the coroutine can resume, and any
        // finished save result is replaced by Unit, so callers never see it.
        return result == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? result : Unit.INSTANCE;
    }

    @Override
    public Object fetchPage(int type, int page, Continuation continuation) {
        // everything comes in a single first page
        if (page == 0) {
            return HighlightApi.INSTANCE.fetchHighlights(this.targetId, continuation);
        }
        // Any page other than 0, negatives included, gets a Respond with an empty list instead of
        // a network call.
        return new Respond(0, null, CollectionsKt.emptyList(), null, 0);
    }

    @Override
    public Object cacheItems(List list, Continuation continuation) {
        Iterator<BookHighlight> it = ((List<BookHighlight>) list).iterator();
        while (it.hasNext()) {
            BookHighlight next = it.next();
            // Highlights are changed in place rather than copied, so afterwards the caller's list
            // objects carry the user id and the uploaded flag 1.
            next.setUserId(this.sourceId);
            next.setUploaded(1);
        }
        return Unit.INSTANCE;
    }

    @Override
    public Object onPageLoaded(int page, List list, Continuation continuation) {
        Object result = EpubRepository.INSTANCE.saveHighlights(list, continuation);
        return result == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? result : Unit.INSTANCE;
    }
}
