package app.campaign.data;

import androidx.lifecycle.LiveData;

import app.work4.WorkRecord;

import java.util.List;

import kotlin.coroutines.Continuation;

/**
 * Contract for campaign work rows and their remote paging keys; each suspending method takes its
 * Continuation last.
 */
public interface CampaignDao2 {
    Object insertWorks(List works, Continuation continuation);

    Object deleteWorksByCampaign(long campaignId, Continuation continuation);

    LiveData observeWorksByCampaign(long campaignId);

    /**
     * Argument order differs from updateRemoteKeyPages: here progress comes before the pages,
     * there after them.
     */
    Object updateWorkStatus(long workId, int progress, int startPage, int endPage, Continuation continuation);

    Object insertWorkRemoteKey(WorkRecord workRecord, Continuation continuation);

    Object updateRemoteKeyPages(long workId, int startPage, int endPage, int progress, Continuation continuation);

    LiveData observeRemoteKeys(long workId, int campaignId, int workSetType);

    Object deleteRemoteKeys(long workId, int campaignId, Continuation continuation);

    LiveData observeWorkCount(long workId, int campaignId, int startPage, int endPage);
}
