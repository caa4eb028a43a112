/*
 * Fills one user's local competition table from the network as Paging asks for more. A refresh
 * fetches from offset 0 and replaces what is stored for userId. An append fetches the block after
 * the items already loaded and adds it. The companion's single CompetitionApi also serves the
 * one-competition calls, which return their answers without storing anything.
 */
package app.competition

import androidx.paging.ExperimentalPagingApi
import androidx.paging.LoadType
import androidx.paging.PagingState
import androidx.paging.RemoteMediator
import app.competition.model.Question
import com.norletor.mahak.core.data.model.Respond
import com.norletor.mahak.module.competition.data.db.CompetitionRepository
import com.norletor.mahak.module.competition.model.Competition
import com.norletor.mahak.module.competition.model.WinnersData

/**
 * Loads the competition list page by page from [CompetitionApi] into CompetitionRepository for
 * [userId]; the companion fetches one competition, its questions, winners and the user's answers.
 */
@OptIn(ExperimentalPagingApi::class)
class CompetitionRemoteSource(private val userId: Long) : RemoteMediator<Int, Competition>() {

    override suspend fun load(loadType: LoadType, state: PagingState<Int, Competition>): MediatorResult {
        val offset = when (loadType) {
            LoadType.REFRESH -> 0
            // Competitions are fetched only forward from offset 0, so nothing ever comes before
            // the first page.
            LoadType.PREPEND -> return MediatorResult.Success(endOfPaginationReached = true)
            // The offset counts every item in the pages Paging has already loaded, so pages of 20
            // and 12 items give offset 32.
            LoadType.APPEND -> state.pages.sumOf { it.data.size }
        }
        val limit = if (loadType == LoadType.REFRESH) state.config.initialLoadSize else state.config.pageSize
        val respond = api.getCompetitions(limit, offset)
        // On failure nothing is written, and Paging gets the server's message as the error.
        if (!respond.isSuccess) return MediatorResult.Error(Exception(respond.message))
        // A missing data list counts as empty. Each item is stamped with userId so the repository
        // keeps it under this user.
        val list = respond.data.orEmpty().onEach { it.userId = userId }
        if (loadType == LoadType.REFRESH) CompetitionRepository.replaceCompetitions(userId, list)
        else CompetitionRepository.insertCompetitions(list)
        // A short page marks the end. With a limit of 20, a reply of 12 items stops appending, and
        // so does an empty list.
        return MediatorResult.Success(endOfPaginationReached = list.size < limit)
    }

    companion object {
        /**
         * Shared by every mediator instance and by the companion's fetch calls.
         */
        private val api = CompetitionApi()

        suspend fun fetchCompetition(competitionId: Long): Respond<Competition> = api.getCompetition(competitionId)

        suspend fun fetchWinners(competitionId: Long): Respond<WinnersData> = api.getWinners(competitionId)

        /** The questions of a competition. */
        suspend fun fetchCompetitions(competitionId: Long): Respond<List<Question>> = api.getQuestion(competitionId)

        /** The answers the user already gave to a competition. */
        suspend fun fetchWinner(competitionId: Long): Respond<List<Competition.Answer>> = api.getUserAnswer(competitionId)
    }
}
