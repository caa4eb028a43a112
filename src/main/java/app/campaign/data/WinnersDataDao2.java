/*
 * Declares winners data access for a campaign: a LiveData to observe it, and a delete and an
 * insert that complete through a Continuation.
 */
package app.campaign.data;

import androidx.lifecycle.LiveData;

import com.norletor.mahak.module.campaign.model.WinnersData;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public interface WinnersDataDao2 {
    LiveData<WinnersData> observeWinners(long campaignId);

    Object deleteWinners(long campaignId, Continuation<? super Unit> continuation);

    Object insertWinners(WinnersData winnersData, Continuation<? super Unit> continuation);
}
