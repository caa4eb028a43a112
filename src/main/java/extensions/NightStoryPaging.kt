package extensions

import androidx.paging.CombinedLoadStates
import androidx.paging.LoadState

/** True when the first load failed (night stories screen). */
fun CombinedLoadStates.isRefreshError(): Boolean = refresh is LoadState.Error
