/*
 * Declares campaign storage: writes and the keyed lookup take a Continuation and return Object,
 * either a result or a suspension marker, while observeByUser and observeByUserAndId return a
 * PagingSource and a LiveData.
 */
package app.campaign.data;

import androidx.lifecycle.LiveData;
import androidx.paging.PagingSource;

import app.campaign.model.Campaign;

import java.util.List;

import kotlin.coroutines.Continuation;

public interface CampaignDao {
    Object insertAll(List items, Continuation continuation);

    Object deleteById(long id, Continuation continuation);

    Object deleteByUserAndId(long userId, long id, Continuation continuation);

    PagingSource<Integer, Campaign> observeByUser(long userId);

    Object getByUserAndId(long userId, long id, Continuation<? super Campaign> continuation);

    Object insert(Campaign campaign, Continuation continuation);

    LiveData<Campaign> observeByUserAndId(long userId, long id);
}
