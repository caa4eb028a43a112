package app.story.player

import app.story.model.Story
import com.norletor.mahak.core.data.model.Respond
import data.sync.DataSyncRepository
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

// The story view models call the Java DataSyncRepository as Kotlin suspend functions; each of
// these hands the call on to it with the caller's continuation.

suspend fun DataSyncRepository.syncAll(): Respond<List<Story>> = suspendCoroutineUninterceptedOrReturn { syncAll(it) }

suspend fun DataSyncRepository.syncItem(id: Long): Respond<Story> = suspendCoroutineUninterceptedOrReturn { syncItem(id, it) }

suspend fun DataSyncRepository.deleteItem(id: Long): Respond<Story> = suspendCoroutineUninterceptedOrReturn { deleteItem(id, it) }

suspend fun DataSyncRepository.refreshItem(id: Long): Respond<Story> = suspendCoroutineUninterceptedOrReturn { refreshItem(id, it) }
