package app.school.azmoon

import androidx.compose.runtime.snapshotFlow
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.paging.compose.LazyPagingItems
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.first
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
        // Waits until items have loaded before looking up the page. Pages already
        // recorded are skipped, so each audio is reported once.
        snapshotFlow { items.itemCount }.first { it > 0 }
        if (page !in answers) {
            // If the item is not loaded or has no audio, nothing is stored, so the page is tried
            // again the next time it becomes current.
            items[page]?.audio?.let {
                answers.put(page, it)
                onPage(it)
            }
        }
    }
}
