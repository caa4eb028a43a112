package data.sync

import app.api.resolveUrl
import app.network.ApiConfig
import app.story.model.Story
import com.norletor.mahak.core.data.model.Respond
import io.ktor.client.call.body
import io.ktor.client.request.forms.submitForm
import io.ktor.client.request.get
import io.ktor.http.parameters

// Used by DataSyncRepository, which the story view models call: the stories API.
// Nothing in the program names its paths (no Action template, deep link, API class or note does),
// so these are the plainest ones in the app's own style (content/... like the night stories' list,
// a like form like RecordApi's):
//   GET  content/stories                          the stories of the main page's row   (syncAll)
//   POST content/stories/{id}/like  like=1 | 0    like / take the like back           (deleteItem / syncItem:
//                                                  the story screen calls deleteItem while the story is not liked)
//   POST content/stories/{id}/seen                marks the story seen                 (refreshItem)
// Each answers the story (or the list) as the server keeps it.

/** The stories API; a failure comes back as a non-zero status, never as an exception. */
class ContentRepository {

    suspend fun syncAll(): Respond<List<Story>> = call {
        ApiConfig.client.get(resolveUrl("content/stories")).body<Respond<List<Story>>>()
    }

    /** Takes the user's like of story [id] back. */
    suspend fun syncItem(id: Long): Respond<Story> = like(id, 0)

    /** Likes story [id]. */
    suspend fun deleteItem(id: Long): Respond<Story> = like(id, 1)

    /** Marks story [id] seen. */
    suspend fun refreshItem(id: Long): Respond<Story> = call {
        ApiConfig.client.submitForm(resolveUrl("content/stories/$id/seen")).body<Respond<Story>>()
    }

    private suspend fun like(id: Long, value: Int): Respond<Story> = call {
        ApiConfig.client.submitForm(resolveUrl("content/stories/$id/like"), parameters { append("like", value.toString()) })
            .body<Respond<Story>>()
    }

    private inline fun <T> call(block: () -> Respond<T>): Respond<T> = try {
        block()
    } catch (e: Throwable) {
        Respond(1, e.message, null)
    }
}
