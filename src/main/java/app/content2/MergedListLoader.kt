/*
 * Lists metadata related to an item from the local cache. On the first page it places the item
 * itself in front, rebuilt as a voice book from its stored content.
 */
package app.content2

import com.norletor.mahak.module.content.data.db.ContentCacheDao
import app.content.model2.Metadata
import loader.BaseSeriesLoader

class MergedListLoader(
    private val itemId: Long,
    private val showId: Long,
) : BaseSeriesLoader<Any>() {

    override suspend fun load(page: Int, size: Int): List<Metadata> {
        val result = ContentCacheDao.loadRelated(showId, itemId, page, size)
        // Only a size of zero gets the leading entry, and every other call returns the cached
        // related list unchanged.
        if (size != 0) return result

        val output = mutableListOf<Metadata>()
        val current = fetchFileInternal(showId)
        if (current != null) {
            output.add(0, current)
        }

        val related = result
        if (related != null) {
            output.addAll(related)
        }

        return output
    }

    companion object {

        /**
         * If the content, book data or directory is missing, or any step throws, the result is
         * null, and the list is then returned without a leading entry.
         */
        private suspend fun fetchFileInternal(id: Long): Metadata? {
            return runCatching {
                val meta = ContentCacheDao.getContentById(id)
                if (meta != null) {
                    val data = BookContentLoader.companion.loadBook(meta)
                    if (data != null) {
                        val dir = BookContentLoader.companion.getBookDirectory(meta)
                        if (dir != null) {
                            BookContentLoader.companion.buildVoiceBook(data, dir)
                        } else null
                    } else null
                } else null
            }.getOrNull()
        }

    }

}
