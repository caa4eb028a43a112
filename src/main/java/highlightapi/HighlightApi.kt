package highlightapi

import app.api.resolveUrl
import app.network.ApiConfig
import com.norletor.mahak.core.data.model.Respond
import com.norletor.mahak.model.BookHighlight
import io.ktor.client.call.body
import io.ktor.client.request.get
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.http.ContentType
import io.ktor.http.contentType

/**
 * The user's EPUB highlights on the server: the ones kept for a book, and uploading the ones made
 * or deleted on this device (the server answers with them, carrying its ids). Any failure comes
 * back as an unsuccessful Respond. No caller in the code names these paths: "epub/highlight" is
 * this project's choice.
 */
object HighlightApi {
    suspend fun fetchHighlights(bookId: Long): Respond<List<BookHighlight>> = try {
        ApiConfig.client.get(resolveUrl("epub/highlight/$bookId")).body()
    } catch (e: Throwable) {
        Respond(1, e.message, null)
    }

    suspend fun uploadHighlights(items: List<BookHighlight>): Respond<List<BookHighlight>> = try {
        ApiConfig.client.post(resolveUrl("epub/highlight")) {
            contentType(ContentType.Application.Json)
            setBody(items)
        }.body()
    } catch (e: Throwable) {
        Respond(1, e.message, null)
    }
}
