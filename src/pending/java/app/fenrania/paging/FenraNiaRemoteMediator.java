package app.fenrania.paging;

import app.network2.PagingLoader;

import app.service.locator.ServiceLocator;

import com.norletor.mahak.module.fenrania.data.db.FenraNiaRepository;

import gi.O_2;

import java.util.List;

import li.e_2;

/**
 * Loads pages through the service locator and syncs each into the repository under masterCourseId.
 */
public final class FenraNiaRemoteMediator extends PagingLoader {
    private final long masterCourseId;

    public FenraNiaRemoteMediator(long masterCourseId) {
        super(0, 1, null);
        this.masterCourseId = masterCourseId;
    }

    @Override
    public Object cacheItems(List list, e_2 continuation) {
        // Nothing is cached here. Items are stored only through the sync calls below.
        return O_2.a;
    }

    @Override
    public Object fetchPage(int page, int pageSize, e_2 continuation) {
        // masterCourseId is not sent. The service receives only the page number and size.
        return ServiceLocator.instance.invokeService(page, pageSize, continuation);
    }

    @Override
    public Object onPageLoaded(int page, List list, e_2 continuation) {
        // Later pages use syncSelectionForLang. A refresh uses syncSelection instead.
        Object result = FenraNiaRepository.INSTANCE.syncSelectionForLang(this.masterCourseId, list, continuation);
        return result == mi.b_2.g() ? result : O_2.a;
    }

    @Override
    public Object onRefreshLoaded(int page, List list, e_2 continuation) {
        Object result = FenraNiaRepository.INSTANCE.syncSelection(this.masterCourseId, list, continuation);
        return result == mi.b_2.g() ? result : O_2.a;
    }
}
