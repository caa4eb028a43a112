/*
 * Declares suspend-style storage of questions and lookup of the questions linked to one
 * competition.
 */
package app.competition.dao;

import kotlin.Unit;

import java.util.List;

import kotlin.coroutines.Continuation;

import app.question.QuestionEntity;

public interface QuestionDao {

    Object insertQuestions(List<QuestionEntity> questions, Continuation<? super Unit> continuation);

    Object getQuestionsByCompetition(long competitionId, Continuation<? super List<QuestionEntity>> continuation);

}
