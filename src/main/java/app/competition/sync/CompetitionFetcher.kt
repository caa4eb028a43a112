/*
 * Downloads the winners of one competition and, when data comes back, tags it with this fetcher's
 * competition id and replaces the stored winners with it. The same response object goes back to
 * the caller whether or not anything was stored.
 */
package app.competition.sync

import app.competition.CompetitionRemoteSource
import app.log.AppLogger as ErrorLogger
import com.norletor.mahak.core.data.model.Respond
import com.norletor.mahak.module.competition.data.db.CompetitionRepository
import com.norletor.mahak.module.competition.model.WinnersData
import kotlin.coroutines.cancellation.CancellationException

class CompetitionFetcher(private val competitionId: Long) {
    suspend fun fetchCompetition(): Respond<WinnersData> {
        // Cancellation is rethrown; every other Throwable is logged and turned into a Respond with code 1 and its message.
        return try {
            syncWithDatabase()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            ErrorLogger.logException(e)
            Respond(1, e.message)
        }
    }

    private suspend fun syncWithDatabase(): Respond<WinnersData> {
        val respond = CompetitionRemoteSource.fetchWinners(competitionId)
        // A response with null data skips the database and is returned unchanged.
        respond.data?.let { winnersCompetition ->
            winnersCompetition.competitionId = competitionId
            CompetitionRepository.replaceWinner(competitionId, winnersCompetition)
        }
        return respond
    }
}
