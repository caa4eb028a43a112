package app.competition.dao;

import kotlin.Unit;

import java.util.List;

import kotlin.coroutines.Continuation;

/**
 * Stores the links between competitions and their questions.
 */
public interface ItemContentCallback {

    /**
     * Elements are stored as competitionId and questionId pairs.
     */
    Object insertCompetitionQuestions(List data, Continuation<? super Unit> continuation);
}
