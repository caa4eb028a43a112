/*
 * Pages the campaign list from CampaignService into CampaignRepository for one owning id.
 * fetchPage does not use that id and requests the list by offset and limit only. cacheItems stamps
 * each campaign with the id through setUserId. A refresh load replaces the entries stored under
 * the id, and later pages are passed to saveDetails. Each repository write either returns the
 * suspension marker or completes as Unit.
 */
package app.campaign.db;

import app.campaign.model.Campaign;
import app.campaign2.CampaignService;
import app.network2.PagingLoader;
import com.norletor.mahak.module.campaign.data.db.CampaignRepository;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import java.util.List;

/// Paging MEDIATOR: network -> cache
public final class CampaignWriteSet extends PagingLoader<Campaign> {

    private final long campaignId;

    public CampaignWriteSet(long campaignId) {
        this.campaignId = campaignId;
    }

    @Override
    public Object fetchPage(int offset, int limit, Continuation continuation) {
        return CampaignService.INSTANCE.fetchCampaignList(offset, limit, continuation);
    }


    /** Cache management: links every loaded campaign to this set's id before it is saved. */
    @Override
    public Object cacheItems(List<?> data, Continuation<? super Unit> continuation) {
        // Mutates each item in place and returns Unit at once; an empty list changes nothing, and
        // a non-Campaign element throws ClassCastException at the cast.
        var iterator = data.iterator();
        while (iterator.hasNext()) {
            var item = (Campaign) iterator.next();
            item.setUserId(this.campaignId);
        }
        return Unit.INSTANCE;
    }

    @Override
    public Object onRefreshLoaded(int offset, List<?> data, Continuation<? super Unit> continuation) {
        var repo = CampaignRepository.INSTANCE;
        var result = repo.replaceEntries(this.campaignId, (List) data, continuation);
        if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return result;
        }
        return Unit.INSTANCE;
    }

    @Override
    public Object onPageLoaded(int offset, List<?> data, Continuation<? super Unit> continuation) {
        var repo = CampaignRepository.INSTANCE;
        var result = repo.saveDetails((List) data, continuation);
        if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return result;
        }
        return Unit.INSTANCE;
    }
}
