/*
 * Keeps competitions, winners and competition questions in a Room database, reached through one
 * CompetitionDatabase built on first use from the app context. The replace methods group their DAO
 * calls in withTransaction, so their deletes and inserts commit or roll back together. The
 * single-call methods run on their own. The observe methods hand back the DAO query results
 * unchanged.
 */
package com.norletor.mahak.module.competition.data.db

import androidx.room.withTransaction

import app.config.AppConfig2
import app.question.CompetitionQuestion
import app.question.QuestionEntity
import app.competition.model.Question

import com.norletor.mahak.module.competition.model.Competition
import com.norletor.mahak.module.competition.model.WinnersData

object CompetitionRepository {

    /**
     * The default lazy is synchronized, so concurrent first calls still build only one database.
     */
    private val databaseLazy = lazy { createDatabase() }

    private val database: CompetitionDatabase
        get() = databaseLazy.value

    private fun createDatabase(): CompetitionDatabase {
        val context = AppConfig2.instance.getContext()
        return CompetitionDatabase(context)
    }

    suspend fun replaceCompetitions(userId: Long, competitions: List<Competition>) {
        database.withTransaction {
            database.getCompetitionDao().deleteCompetitionsByUser(userId)
            database.getCompetitionDao().insertCompetitions(competitions)
        }
    }

    /**
     * winnerId is passed to deleteWinnersByCompetition, so every winners row stored under that id
     * is removed before winnersData is inserted.
     */
    suspend fun replaceWinner(winnerId: Long, winnersData: WinnersData) {
        database.withTransaction {
            deleteWinnerById(winnerId)
            insertWinner(winnersData)
        }
    }

    /**
     * Question rows are written before the link rows, with one CompetitionQuestion per question
     * pairing competitionId with its questionId; nothing is deleted first.
     */
    suspend fun replaceCompetitionEntries(competitionId: Long, questions: List<Question>) {
        database.withTransaction {
            database.getQuestionDao().insertQuestions(questions.map { QuestionEntity.Companion.fromDto(it) })
            database.getCompetitionQuestionDao().insertCompetitionQuestions(questions.map {
                CompetitionQuestion(competitionId, it.questionId)
            })
        }
    }

    suspend fun deleteWinnerById(competitionId: Long) {
        database.getWinnersDataDao().deleteWinnersByCompetition(competitionId)
    }


    fun observeCompetitionById(userId: Long) = database.getCompetitionDao().observeCompetitions(userId)

    /**
     * The query gets the caller's fixed now value, so the window does not move for later calls
     * unless they pass a new timestamp.
     */
    fun observeCompetitionWindow(userId: Long, now: Long) =
        database.getCompetitionDao().observeCompetition(userId, now)

    suspend fun loadAllCompetitions(competitionId: Long): List<Question> =
        database.getQuestionDao().getQuestionsByCompetition(competitionId).map {
            it.toEntity()
        }


    suspend fun upsertCompetition(competition: Competition) {
        database.getCompetitionDao().insertCompetition(competition)
    }

    suspend fun insertCompetitions(competitions: List<Competition>) {
        database.getCompetitionDao().insertCompetitions(competitions)
    }

    suspend fun insertWinner(winnersData: WinnersData) {
        database.getWinnersDataDao().insertWinnersData(winnersData)
    }

}
