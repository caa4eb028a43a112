package app.school.azmoon

import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.paging.compose.LazyPagingItems
import kotlinx.coroutines.flow.FlowCollector
import school.model.Question

/** Reports the audio of each shown page once and keeps it per page. */
internal class AnswerCollector(
    private val items: LazyPagingItems<Question>,
    private val answers: SnapshotStateMap<Int, String>,
    private val onPage: (String) -> Unit,
) : FlowCollector<Int> {
    override suspend fun emit(value: Int) {
        load(value)
    }
    private suspend fun load(page: Int) {
        // The itemCount check skips the first emission before anything has loaded. Pages already
        // recorded are skipped, so each audio is reported once.
        if (items.itemCount > 0 && page !in answers) {
            // If the item is not loaded or has no audio, nothing is stored, so the page is tried
            // again the next time it becomes current.
            items[page]?.audio?.let {
                answers.put(page, it)
                onPage(it)
            }
        }
    }
}
