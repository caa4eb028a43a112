package app.reader;

import app.network2.PagingLoader;

import com.norletor.mahak.core.data.model.Respond;
import com.norletor.mahak.module.reader.epub.data.db.EpubRepository;

import gi.O_2;

import hi.v_2;

import highlight.BookHighlight;

import highlightapi.HighlightApi;

import java.util.Iterator;
import java.util.List;

import li.e_2;

import mi.b_2;

public final class EpubSyncWorker extends PagingLoader {
    private final long sourceId;
    private final long targetId;


    /**
     * bookId becomes sourceId and is stamped on cached highlights, while deviceId becomes targetId
     * and is used for fetching.
     */
    public EpubSyncWorker(long bookId, long deviceId) {
        super(0, 1, null);
        this.sourceId = bookId;
        this.targetId = deviceId;
    }

    @Override
    public Object onRefreshLoaded(int page, List list, e_2 continuation) {
        Object result = EpubRepository.INSTANCE.saveHighlights(list, continuation);
        return result == b_2.g() ? result : O_2.a;
    }

    @Override
    public Object fetchPage(int type, int page, e_2 continuation) {
        // everything comes in a single first page
        if (page == 0) {
            return HighlightApi.INSTANCE.fetchHighlights(this.targetId, continuation);
        }
        // Any page other than 0 returns a fixed Respond and never calls HighlightApi.
        return new Respond(0, null, v_2.n(), null, 0, 24, null);
    }

    @Override
    public Object cacheItems(List list, e_2 continuation) {
        // This is an unchecked cast, so an element that isn't a BookHighlight throws. Items are
        // changed in place and the list itself is kept.
        Iterator<BookHighlight> it = ((List<BookHighlight>) list).iterator();
        while (it.hasNext()) {
            BookHighlight next = it.next();
            next.setSourceId(this.sourceId);
            next.setSynced(true);
        }
        return O_2.a;
    }

    @Override
    public Object onPageLoaded(int page, List list, e_2 continuation) {
        // This saves exactly as onRefreshLoaded does.
        Object result = EpubRepository.INSTANCE.saveHighlights(list, continuation);
        return result == b_2.g() ? result : O_2.a;
    }
}
