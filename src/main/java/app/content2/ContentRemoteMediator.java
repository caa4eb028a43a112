/*
 * Feeds CheckedListLoader from two calls. requestRemote reads a page from ContentCacheDao, and
 * request runs a SyncLoader for the same page and limit. Both return the suspending result.
 */
package app.content2;

import app.network2.CheckedListLoader;

import app.sync.SyncLoader;

import com.norletor.mahak.module.content.data.db.ContentCacheDao;

import kotlin.coroutines.Continuation;

public final class ContentRemoteMediator extends CheckedListLoader {
    public ContentRemoteMediator() {
        super(0);
    }

    @Override
    public Object requestRemote(int page, int limit, Continuation continuation) {
        return ContentCacheDao.INSTANCE.getContents(page, limit, continuation);
    }

    @Override
    public Object request(int page, int limit, Continuation continuation) {
        return new SyncLoader(page, limit).load(continuation);
    }
}
