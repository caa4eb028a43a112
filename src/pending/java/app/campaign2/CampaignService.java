package app.campaign2;

import app.api.RecordUploader;

import com.norletor.mahak.model.UploadCallback;

import gi.Unit;
import gi.o_2;
import gi.p_2;

import java.util.List;
import java.util.Map;

import li.Continuation;
import mi.IntrinsicsKt;

/**
 * Singleton entry point for campaign calls. Every method returns whatever the delegated call
 * returns, which may be the coroutine suspension marker.
 */
public final class CampaignService {
    public static final CampaignService INSTANCE = new CampaignService();
    /**
     * The CampaignApi2 instance is only reached through this delegate's getValue in getService.
     */
    private static final o_2 service$delegate = p_2.b(() -> CampaignService.createService());

    private CampaignService() {
    }

    private final CampaignApi2 getService() {
        return (CampaignApi2)service$delegate.getValue();
    }

    private static final CampaignApi2 createService() {
        return new CampaignApi2();
    }

    public final Object loadCampaign(long j, Continuation continuation) {
        return getService().fetchCampaignV2(j, continuation);
    }

    /**
     * Unlike its neighbours, this goes through RecordUploader with a fixed first argument of 6,
     * not through CampaignApi2.
     */
    public final Object loadCampaignPage(long j, int i, int i2, Continuation continuation) {
        return RecordUploader.INSTANCE.updateRecordStatus(6, j, i, i2, continuation);
    }

    public final Object loadCampaignDetails(long j, Continuation continuation) {
        return getService().fetchCampaignWinners(j, continuation);
    }

    public final Object loadCampaignStats(long j, Continuation continuation) {
        return getService().fetchCampaignWork(j, continuation);
    }

    public final Object updateCampaignSchedule(long j, long j2, int i, int i2, int i3, Continuation continuation) {
        // i3 is passed before i2. Callers rely on this order, so keep the swap when changing
        // either signature.
        return getService().fetchCampaignWorks(j, j2, i, i3, i2, continuation);
    }

    public final Object loadCampaignList(int i, int i2, Continuation continuation) {
        // The first argument is always null here.
        return getService().fetchCampaignList(null, i, i2, continuation);
    }

    public final Object loadCampaignBanner(long j, int i, Continuation continuation) {
        return getService().approveItem(40L, j, i, continuation);
    }

    public final Object uploadCampaignFile(List list, Map map, UploadCallback uploadCallback, Continuation continuation) {
        Object uploadFile = getService().uploadFile("campaign/file/", list, map, uploadCallback, continuation);
        // A suspended call must hand back the marker unchanged so the coroutine resumes later.
        // Otherwise the upload's own result is dropped and Unit is returned.
        return uploadFile == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? uploadFile : Unit.INSTANCE;
    }
}
