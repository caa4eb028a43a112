/*
 * Declares the storage operations for competitions: a paged list and a live single-row view, both
 * keyed by user, plus suspend-style inserts and a per-user delete, each completing through its
 * Continuation.
 */
package app.competition.dao;

import androidx.lifecycle.LiveData;

import androidx.paging.PagingSource;

import com.norletor.mahak.module.competition.model.Competition;

import kotlin.Unit;

import java.util.List;

import kotlin.coroutines.Continuation;

public interface CompetitionDao {

    PagingSource<Integer, Competition> observeCompetitions(long userId);

    LiveData<Competition> observeCompetition(long userId, long competitionId);

    Object insertCompetition(Competition competition, Continuation<? super Unit> continuation);

    Object insertCompetitions(List<Competition> list, Continuation<? super Unit> continuation);

    Object deleteCompetitionsByUser(long userId, Continuation<? super Unit> continuation);

}
