/*
 * Pages a campaign's works from CampaignService into CampaignRepository. fetchPage passes the
 * campaign id, source id and page size fixed at construction, together with the requested offset
 * and limit, to fetchCampaignWorks. Loaded lists are stored under the source id and page size. A
 * refresh load goes through replacePagesOf when the refresh flag is set and through replacePages
 * otherwise, while later pages always use replacePages. cacheItems leaves the items as they are.
 */
package app.campaign.db;

import app.campaign2.CampaignService;
import app.network2.PagingLoader;
import com.norletor.mahak.module.campaign.data.db.CampaignRepository;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import java.util.List;

/// Paging MEDIATOR: network -> cache
public final class CampaignFilterSet extends PagingLoader<app.campaign.model.Work> {

    private final long campaignId;
    private final long sourceId;
    private final int pageSize;
    /**
     * Fixed per instance; decides which repository call onRefreshLoaded makes.
     */
    private final boolean refresh;

    public CampaignFilterSet(long campaignId, long sourceId, int pageSize, int initPage, boolean refresh) {
        // initPage goes only to the PagingLoader constructor; this class keeps no copy of it.
        super(initPage);
        this.campaignId = campaignId;
        this.sourceId = sourceId;
        this.pageSize = pageSize;
        this.refresh = refresh;
    }

    @Override
    public Object fetchPage(int offset, int limit, Continuation continuation) {
        var service = CampaignService.INSTANCE;
        return service.fetchCampaignWorks(this.campaignId, sourceId, pageSize, offset, limit, continuation);
    }

    @Override
    public Object cacheItems(List<?> data, Continuation<? super Unit> continuation) {
        return Unit.INSTANCE;
    }

    @Override
    public Object onRefreshLoaded(int offset, List<?> data, Continuation<? super Unit> continuation) {
        var repo = CampaignRepository.INSTANCE;
        if (refresh) {
            var result = repo.replacePagesOf(this.sourceId, this.pageSize, (List) data, continuation);
            // Kotlin suspend convention: the marker means the write suspended and will resume
            // through the continuation, so it is passed back unchanged; any other result is
            // reported as Unit.
            if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
                return result;
            }
            return Unit.INSTANCE;
        }
        var result = repo.replacePages(this.sourceId, this.pageSize, (List) data, continuation);
        if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return result;
        }
        return Unit.INSTANCE;
    }

    @Override
    public Object onPageLoaded(int offset, List<?> data, Continuation<? super Unit> continuation) {
        var repo = CampaignRepository.INSTANCE;
        var result = repo.replacePages(this.sourceId, this.pageSize, (List) data, continuation);
        if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return result;
        }
        return Unit.INSTANCE;
    }

}
