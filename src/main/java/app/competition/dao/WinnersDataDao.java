/*
 * Declares suspend-style insertion of one WinnersData record and deletion of every record for a
 * competition.
 */
package app.competition.dao;

import com.norletor.mahak.module.competition.model.WinnersData;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

public interface WinnersDataDao {

    Object deleteWinnersByCompetition(long competitionId, Continuation<? super Unit> continuation);

    Object insertWinnersData(WinnersData winnersData, Continuation<? super Unit> continuation);
}
