/*
 * Declares the campaign work data operations as a Java-visible interface. The methods that take a
 * Continuation are Kotlin suspend functions: each returns its result or the coroutine-suspended
 * marker. The LiveData methods return observable values that push new data to their observers.
 */
package app.campaign.data;

import androidx.lifecycle.LiveData;

import app.work4.WorkEntry;

import java.util.List;

import kotlin.coroutines.Continuation;

public interface CampaignDao2 {
    Object insertWorks(List<WorkEntry> works, Continuation<? super kotlin.Unit> continuation);

    Object deleteWorksByCampaign(long campaignId, Continuation<? super kotlin.Unit> continuation);

    LiveData<WorkEntry> observeWorksByCampaign(long campaignId);

    Object updateWorkStatus(long workId, int progress, int startPage, int endPage, Continuation<? super List<WorkEntry>> continuation);

    Object insertWorkRemoteKey(WorkEntry workRecord, Continuation<? super kotlin.Unit> continuation);

    Object updateRemoteKeyPages(long workId, int startPage, int endPage, int progress, Continuation<? super List<WorkEntry>> continuation);

    LiveData<List<WorkEntry>> observeRemoteKeys(long workId, int campaignId, int workSetType);

    Object countWorks(long workId, int campaignId, Continuation<? super Integer> continuation);

    LiveData<List<WorkEntry>> observeWorkCount(long workId, int campaignId, int startPage, int endPage);
}
