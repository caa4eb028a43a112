package app.paging;

import app.api.CourseApi;

import com.norletor.mahak.module.lms.data.db.ContentRepository;

import kotlin.Unit;

import java.util.List;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.intrinsics.IntrinsicsKt;

public final class LmsDataRepository extends BasePagingSource {
    private final long ownerId;

    public LmsDataRepository(long ownerId) {
        super(0);
        this.ownerId = ownerId;
    }

    @Override // app.paging.BasePagingSource
    public Object fetchPage(int page, int pageSize, Continuation continuation) {
        // Pages are always fetched for this repository's ownerId.
        return CourseApi.INSTANCE.fetchPagedCertificates(this.ownerId, page, pageSize, continuation);
    }

    @Override // app.paging.BasePagingSource
    public Object insertItems(List list, Continuation continuation) {
        // Nothing is stored here. Items reach storage through onLoaded and onRefreshLoaded.
        return Unit.INSTANCE;
    }

    @Override // app.paging.BasePagingSource
    public Object onLoaded(int page, List list, Continuation continuation) {
        Object suspended;
        Object upsertItems = ContentRepository.INSTANCE.saveComments(this.ownerId, list, continuation);
        suspended = IntrinsicsKt.getCOROUTINE_SUSPENDED();
        // If the call returned the value of b_2.g(), it is passed back unchanged. Any other result
        // is replaced by O_2.a.
        return upsertItems == suspended ? upsertItems : Unit.INSTANCE;
    }

    @Override // app.paging.BasePagingSource
    public Object onRefreshLoaded(int page, List list, Continuation continuation) {
        Object suspended;
        // On refresh the owner's stored items are replaced rather than upserted. The same result
        // rule as onLoaded applies.
        Object replaceItems = ContentRepository.INSTANCE.replaceComments(this.ownerId, list, continuation);
        suspended = IntrinsicsKt.getCOROUTINE_SUSPENDED();
        return replaceItems == suspended ? replaceItems : Unit.INSTANCE;
    }
}
