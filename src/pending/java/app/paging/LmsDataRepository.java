/*
 * Pages certificates for one owner id through BasePagingSource's hooks. Each page is fetched from
 * CourseApi; normal loads upsert the items into ContentRepository, and refresh loads replace that
 * owner's items. Each store hook returns the repository call's result unchanged when it is the
 * same object as b_2.g(), and O_2.a otherwise.
 */
package app.paging;

import app.api.CourseApi;

import com.norletor.mahak.module.lms.data.db.ContentRepository;

import gi.O_2;

import java.util.List;

import li.e_2;

import mi.b_2;

public final class LmsDataRepository extends BasePagingSource {
    private final long ownerId;

    public LmsDataRepository(long ownerId) {
        super(0, 1, null);
        this.ownerId = ownerId;
    }

    @Override // app.paging.BasePagingSource
    public Object fetchPage(int page, int pageSize, e_2 continuation) {
        return CourseApi.INSTANCE.fetchPagedCertificates(this.ownerId, page, pageSize, continuation);
    }

    @Override // app.paging.BasePagingSource
    public Object insertItems(List list, e_2 continuation) {
        // Stores nothing and returns O_2.a at once; items are persisted only through onLoaded and
        // onRefreshLoaded.
        return O_2.a;
    }

    @Override // app.paging.BasePagingSource
    public Object onLoaded(int page, List list, e_2 continuation) {
        Object suspended;
        // A page loaded with any page number is upserted under ownerId, not per page.
        Object upsertItems = ContentRepository.INSTANCE.upsertItems(this.ownerId, list, continuation);
        suspended = b_2.g();
        return upsertItems == suspended ? upsertItems : O_2.a;
    }

    @Override // app.paging.BasePagingSource
    public Object onRefreshLoaded(int page, List list, e_2 continuation) {
        Object suspended;
        // A refresh goes through replaceItems instead of upsertItems, with the same result
        // handling as onLoaded.
        Object replaceItems = ContentRepository.INSTANCE.replaceItems(this.ownerId, list, continuation);
        suspended = b_2.g();
        return replaceItems == suspended ? replaceItems : O_2.a;
    }
}
