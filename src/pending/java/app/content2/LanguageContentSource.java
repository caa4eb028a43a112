/*
 * Pages related content from the local content cache. Each load passes the fixed contentId,
 * relatedId and language, with an offset and limit, to ContentCacheDao, and loadCount asks the
 * same DAO for the total. The cache database, the page size and the names "content" and
 * "relContent" go to PagedSource.
 */
package app.content2;

import paging.PagedSource;

import com.norletor.mahak.module.content.data.db.ContentCacheDao;

import kotlin.coroutines.Continuation;

import kotlin.jvm.internal.Intrinsics;

public final class LanguageContentSource extends PagedSource {
    private final long contentId;
    private final long relatedId;
    private final String language;

    public LanguageContentSource(long contentId, long relatedId, String language, int pageSize) {
        super(ContentCacheDao.INSTANCE.getDatabase(), pageSize, "content", "relContent");
        // The check runs after super, so the superclass constructor has already run by the time a
        // null language is rejected.
        Intrinsics.checkNotNullParameter(language, "lang");
        this.contentId = contentId;
        this.relatedId = relatedId;
        this.language = language;
    }

    @Override
    public Object loadPage(int offset, int limit, Continuation continuation) {
        return ContentCacheDao.INSTANCE.getRelatedContents(contentId, relatedId, language, offset, limit, continuation);
    }

    @Override
    public Object loadCount(Continuation continuation) {
        return ContentCacheDao.INSTANCE.getRelatedCount(contentId, relatedId, language, continuation);
    }
}
