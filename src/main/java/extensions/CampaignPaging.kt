package extensions

import androidx.paging.CombinedLoadStates
import androidx.paging.LoadState

/** True once the first load is done and no further page follows. */
val CombinedLoadStates.isEndOfPagination: Boolean
    get() = refresh is LoadState.NotLoading && append.endOfPaginationReached
