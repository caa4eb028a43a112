// Stands in for the app's own API server, which is not here: answers (the app's Respond envelope,
// files, redirects) and the JSON building they share.
package stubs.server

import com.sun.net.httpserver.HttpExchange
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.doubleOrNull
import kotlinx.serialization.json.longOrNull

/** A stored record: JSON field names to plain values; keys starting with "_" are never sent. */
internal typealias Rec = MutableMap<String, Any?>

internal fun rec(vararg pairs: Pair<String, Any?>): Rec = linkedMapOf(*pairs)

/** Plain values (maps, lists, numbers, strings) to JSON; nulls and "_" keys are left out. */
internal fun toJson(v: Any?): JsonElement = when (v) {
    null -> JsonNull
    is JsonElement -> v
    is Map<*, *> -> JsonObject(v.entries.filter { it.value != null && !it.key.toString().startsWith("_") }
        .associate { it.key.toString() to toJson(it.value) })
    is Iterable<*> -> JsonArray(v.map(::toJson))
    is Number -> JsonPrimitive(v)
    is Boolean -> JsonPrimitive(v)
    else -> JsonPrimitive(v.toString())
}

/** Posted JSON back to plain values, so it can be stored like any record. */
internal fun fromJson(e: JsonElement?): Any? = when (e) {
    null, JsonNull -> null
    is JsonObject -> e.mapValuesTo(LinkedHashMap()) { fromJson(it.value) }
    is JsonArray -> e.map(::fromJson)
    is JsonPrimitive -> if (e.isString) e.content else e.booleanOrNull ?: e.longOrNull ?: e.doubleOrNull ?: e.content
}

internal sealed class Reply {
    abstract fun send(ex: HttpExchange)

    protected fun write(ex: HttpExchange, code: Int, type: String, bytes: ByteArray) {
        ex.responseHeaders.set("Content-Type", type)
        if (ex.requestMethod == "HEAD") { ex.sendResponseHeaders(code, -1); ex.close(); return }
        ex.sendResponseHeaders(code, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        ex.responseBody.use { it.write(bytes) }
    }

    protected fun envelope(ex: HttpExchange, code: Int, body: Map<String, Any?>) =
        write(ex, code, "application/json; charset=utf-8", toJson(body).toString().toByteArray())
}

/** Success: `data` and, for lists, `total_count` (the size before paging). */
internal class Ok(val data: Any?, val total: Int? = null) : Reply() {
    override fun send(ex: HttpExchange) =
        envelope(ex, 200, mapOf("status" to 0, "data" to data, "total_count" to total))
}

/** Failure: a non-zero status with its message, also given as the single entry of `errors`. */
internal class Fail(val status: Int, val message: String, val http: Int = 200) : Reply() {
    override fun send(ex: HttpExchange) =
        envelope(ex, http, mapOf("status" to status, "message" to message, "errors" to listOf(message)))
}

/** A file; answers a `Range: bytes=N-` request with 206 and the rest of the file. */
internal class Raw(val bytes: ByteArray, val type: String) : Reply() {
    override fun send(ex: HttpExchange) {
        val from = ex.requestHeaders.getFirst("Range")?.removePrefix("bytes=")?.substringBefore('-')?.toIntOrNull()
        ex.responseHeaders.set("Accept-Ranges", "bytes")
        if (from != null && from in 1 until bytes.size) {
            ex.responseHeaders.set("Content-Range", "bytes $from-${bytes.size - 1}/${bytes.size}")
            write(ex, 206, type, bytes.copyOfRange(from, bytes.size))
        } else write(ex, 200, type, bytes)
    }
}

internal class Redirect(val to: String) : Reply() {
    override fun send(ex: HttpExchange) {
        ex.responseHeaders.set("Location", to)
        write(ex, 302, "text/plain", ByteArray(0))
    }
}

/** One page of [items] and their full count; a limit of 0 or less means all. */
internal fun page(items: List<Any?>, offset: Int, limit: Int): Ok {
    val from = offset.coerceIn(0, items.size)
    val to = if (limit <= 0) items.size else (from + limit).coerceAtMost(items.size)
    return Ok(items.subList(from, to), items.size)
}

internal fun page(items: List<Any?>, c: Call): Ok = page(items, c.int("offset"), c.int("limit", 20))
