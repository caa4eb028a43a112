/*
 * Loads one slice of a campaign's comments per request by forwarding offset and limit, with the
 * campaign id fixed at construction, to CampaignService.fetchComments, returning the service's
 * result as is, suspension marker included.
 */
package app.campaign.db;

import app.campaign2.CampaignService;
import app.network2.ListLoader;
import kotlin.coroutines.Continuation;

/// Paging SOURCE: loads the pages of a campaign from CampaignService
public final class CampaignItemSource extends ListLoader {

    private final long campaignId;

    public CampaignItemSource(long campaignId) {
        this.campaignId = campaignId;
    }

    @Override
    public Object request(int offset, int limit, Continuation continuation) {
        var service = CampaignService.INSTANCE;
        return service.fetchComments(this.campaignId, offset, limit, continuation);
    }
}
