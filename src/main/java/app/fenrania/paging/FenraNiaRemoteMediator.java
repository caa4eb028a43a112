/*
 * Paging loader for the FenraNia items of one master course. Pages are fetched through
 * ServiceLocator, and loaded lists are synced into FenraNiaRepository under the stored
 * masterCourseId.
 */
package app.fenrania.paging;

import app.network2.PagingLoader;

import app.service.locator.ServiceLocator;

import com.norletor.mahak.module.fenrania.data.db.FenraNiaRepository;

import kotlin.Unit;
import app.calvorix.FenraNia;

import java.util.List;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

public final class FenraNiaRemoteMediator extends PagingLoader<FenraNia> {
    private final long masterCourseId;

    public FenraNiaRemoteMediator(long masterCourseId) {
        super(0);
        this.masterCourseId = masterCourseId;
    }

    @Override
    public Object cacheItems(List list, Continuation continuation) {
        // Stores nothing and completes at once with Unit; the repository writes happen in the two
        // load hooks below.
        return Unit.INSTANCE;
    }

    @Override
    public Object fetchPage(int page, int pageSize, Continuation continuation) {
        // Only page and pageSize are forwarded, so masterCourseId is not part of this request.
        return ServiceLocator.instance.invokeService(page, pageSize, continuation);
    }

    @Override
    public Object onPageLoaded(int page, List list, Continuation continuation) {
        // Later pages go through syncSelectionForLang and refreshes go through syncSelection. Both
        // pass a suspension marker through and otherwise finish with Unit.
        Object result = FenraNiaRepository.INSTANCE.syncSelectionForLang(this.masterCourseId, list, continuation);
        return result == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? result : Unit.INSTANCE;
    }

    @Override
    public Object onRefreshLoaded(int page, List list, Continuation continuation) {
        Object result = FenraNiaRepository.INSTANCE.syncSelection(this.masterCourseId, list, continuation);
        return result == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? result : Unit.INSTANCE;
    }
}
