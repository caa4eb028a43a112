/*
 * Loads one competition from the remote source and upserts it into the local repository when data
 * is present. The caller always gets the remote response, or an error response if anything throws.
 */
package app.competition.sync

import app.competition.CompetitionRemoteSource
import app.log.AppLogger as ErrorLogger
import com.norletor.mahak.core.data.model.Respond
import com.norletor.mahak.module.competition.data.db.CompetitionRepository
import com.norletor.mahak.module.competition.model.Competition

class CompetitionLoader(private val lastUpdated: Long, private val competitionId: Long) {

    suspend fun fetchCompetition(): Respond<Competition> {
        return try {
            syncWithDatabase()
        } catch (e: Throwable) {
            ErrorLogger.logException(e)
            Respond(1, e.message)
        }
    }
    private suspend fun syncWithDatabase(): Respond<Competition> {
        val respond = CompetitionRemoteSource.fetchCompetition(competitionId)
        // Null data skips the upsert.
        respond.data?.let { competition ->
            competition.userId = lastUpdated
            CompetitionRepository.upsertCompetition(competition)
        }
        return respond
    }
}
