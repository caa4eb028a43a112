package paging

import com.norletor.mahak.core.data.model.Respond
import app.network2.CheckedListLoader
import app.media.MediaRepository
import app.page.model.PageElement

/**
 * Loads the elements of a parent page and links each of them to that page
 */
class UserItemsPagingSource(private val parentId: Long) : CheckedListLoader<PageElement>() {

    public override suspend fun request(offset: Int, limit: Int): Respond<out List<PageElement>?> {
        val fetched = MediaRepository.fetchMediaByPage(parentId, limit, offset)

        // Each element is tagged with the parent page id and gets its own id as element id. A null
        // data list is returned untouched.
        fetched.data?.let {
            for (item in it) {
                item.setPageId(parentId)
                item.setElementId(item.id)
            }
        }

        return fetched
    }

    override suspend fun requestRemote(limit: Int, offset: Int): List<PageElement> = listOf()
}
