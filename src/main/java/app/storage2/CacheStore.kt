package app.storage2

import app.api.resolveUrl
import app.network.ApiConfig
import com.norletor.mahak.core.data.model.Respond
import io.ktor.client.call.body
import io.ktor.client.request.get
import location.AreaItem

/**
 * The lists of the profile form's area picker (app.area.AreaPickerDialog, through
 * ui.items.ItemViewModel): the regions, and the areas of one region, as the API serves them. A list
 * once loaded is kept and given again without asking the API.
 */
class CacheStore {

    private val lists = HashMap<String, Respond<List<AreaItem>>>()

    /** The areas of the region [key]. */
    suspend fun fetchEntry(key: Long): Respond<Any?> = load("area/list/$key")

    /** The regions. */
    suspend fun fetchAll(): Respond<Any?> = load("area/list")

    private suspend fun load(path: String): Respond<Any?> {
        lists[path]?.let { return it }
        return try {
            ApiConfig.client.get(resolveUrl(path)).body<Respond<List<AreaItem>>>().also { if (it.isSuccess) lists[path] = it }
        } catch (e: Throwable) {
            Respond(1, e.message, null)
        }
    }
}
