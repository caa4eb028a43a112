package mediator

import androidx.paging.ExperimentalPagingApi
import androidx.paging.LoadType
import androidx.paging.PagingState
import androidx.paging.RemoteMediator
import app.api.ApiGateway
import app.db.migrations.ContentRepository
import com.norletor.mahak.model.Contact

/**
 * Keeps the stored contact-us thread of user [userId] in step with the server (contact/get): a
 * refresh replaces the stored messages with the first page, and each append stores the next one.
 */
@OptIn(ExperimentalPagingApi::class)
class ContactsRemoteMediator(private val userId: Long) : RemoteMediator<Int, Contact>() {

    override suspend fun load(loadType: LoadType, state: PagingState<Int, Contact>): MediatorResult {
        val offset = when (loadType) {
            LoadType.REFRESH -> 0
            LoadType.PREPEND -> return MediatorResult.Success(endOfPaginationReached = true)
            LoadType.APPEND -> state.pages.sumOf { it.data.size }
        }
        val limit = state.config.pageSize
        val respond = ApiGateway.getContacts(limit, offset)
        if (!respond.isSuccess) return MediatorResult.Error(IllegalStateException(respond.message))
        val contacts = respond.data.orEmpty().onEach { it.userId = userId }
        if (loadType == LoadType.REFRESH) {
            ContentRepository.replaceEntries(userId, contacts)
        } else {
            ContentRepository.saveContacts(contacts)
        }
        return MediatorResult.Success(endOfPaginationReached = contacts.size < limit)
    }
}
