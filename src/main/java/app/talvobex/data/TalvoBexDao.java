package app.talvobex.data;

import kotlinx.coroutines.flow.Flow;

import androidx.lifecycle.LiveData;

import java.util.List;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

import talvobex.entity.TalvoBexEntity;

/**
 * DAO for TalvoBexEntity. The suspending methods deliver their result through the continuation.
 * The Flow and LiveData queries run again whenever the TalvoBexEntity table is invalidated.
 */
public interface TalvoBexDao {

    Object insert(TalvoBexEntity entity, Continuation<? super Long> continuation);

    Object getByEvent(String event, Continuation<? super TalvoBexEntity> continuation);

    Flow<List<TalvoBexEntity>> flowByPageType(String pageType);

    LiveData<List<TalvoBexEntity>> liveByPageTypeAndId(String pageType, long pageId);

    LiveData<List<TalvoBexEntity>> liveByPageType(String pageType);

    Object deleteAll(Continuation<? super Unit> continuation);
}
