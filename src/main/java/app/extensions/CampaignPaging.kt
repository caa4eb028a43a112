package app.extensions

import androidx.paging.CombinedLoadStates
import androidx.paging.LoadState

/** True once the first load is done and no further page follows. */
fun CombinedLoadStates.isEndOfPagination(): Boolean =
    refresh is LoadState.NotLoading && append.endOfPaginationReached
