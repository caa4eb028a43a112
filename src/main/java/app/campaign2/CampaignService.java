/*
 * Gives campaign screens one singleton whose methods take a Continuation and return Object, which
 * is either a result or the coroutine suspension marker. Most methods forward to a CampaignApi
 * held by a Kotlin lazy delegate, sometimes reordering arguments or adding fixed values.
 * fetchComments goes to RecordUploader instead. That one CampaignApi is the only state kept.
 */
package app.campaign2;

import app.api.RecordUploader;

import com.norletor.mahak.model.UploadCallback;
import com.norletor.mahak.core.data.model.Respond;
import com.norletor.mahak.module.campaign.model.WinnersData;
import app.campaign.model.Campaign;
import app.campaign.model.Work;

import kotlin.Unit;
import kotlin.Lazy;
import kotlin.LazyKt;

import java.util.List;
import java.util.Map;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

public final class CampaignService {
    public static final CampaignService INSTANCE = new CampaignService();
    /**
     * The CampaignApi instance is only reached through this delegate's getValue in getService.
     */
    private static final Lazy service$delegate = LazyKt.lazy(() -> CampaignService.createService());

    private CampaignService() {
    }

    private final CampaignApi getService() {
        // LazyKt.lazy without a mode is synchronized, so concurrent first calls still share the
        // single CampaignApi built by createService.
        return (CampaignApi)service$delegate.getValue();
    }

    private static final CampaignApi createService() {
        return new CampaignApi();
    }

    public final Object loadCampaign(long campaignId, Continuation<? super Respond<Campaign>> continuation) {
        return getService().fetchCampaignV2(campaignId, continuation);
    }

    /**
     * Unlike its neighbours, this goes through RecordUploader with a fixed first argument of 6,
     * not through CampaignApi.
     */
    public final Object fetchComments(long campaignId, int startIndex, int count, Continuation<? super Respond<?>> continuation) {
        // The forwarded order differs from this method's own: count is passed before startIndex.
        return RecordUploader.INSTANCE.fetchComments(6, campaignId, count, startIndex, continuation);
    }

    public final Object fetchCampaignWinners(long campaignId, Continuation<? super Respond<WinnersData>> continuation) {
        return getService().fetchCampaignWinners(campaignId, continuation);
    }

    public final Object fetchCampaignWork(long id, Continuation<? super Respond<Work>> continuation) {
        return getService().fetchCampaignWork(id, continuation);
    }

    public final Object fetchCampaignWorks(long j, long j2, int i, int i2, int i3, Continuation<? super Respond<? extends List<Work>>> continuation) {
        // The last two ints are swapped on the way through. A call with i2 = 20 and i3 = 1 reaches
        // CampaignApi as j, j2, i, 1, 20.
        return getService().fetchCampaignWorks(j, j2, i, i3, i2, continuation);
    }

    public final Object fetchCampaignList(int i, int i2, Continuation<? super Respond<? extends List<Campaign>>> continuation) {
        // The first argument to CampaignApi is always null here, and the two ints pass through in
        // their given order.
        return getService().fetchCampaignList(null, i, i2, continuation);
    }

    public final Object approveItem(long groupId, int approvalCode, Continuation<? super Respond<?>> continuation) {
        return getService().approveItem(40L, groupId, approvalCode, continuation);
    }

    public final Object uploadCampaignFile(List list, Map map, UploadCallback uploadCallback, Continuation<? super Unit> continuation) {
        Object uploadFile = getService().uploadFile("campaign/file/", list, map, uploadCallback, continuation);
        // A suspended upload returns the marker so the caller suspends. Any finished result is
        // dropped and Unit is returned in its place.
        return uploadFile == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? uploadFile : Unit.INSTANCE;
    }
}
