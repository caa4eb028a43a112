package app.extensions

import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

/** A JSON object of the given entries: JSON values as they are, numbers, booleans and text as primitives, null as JSON null. */
fun jsonObjectOf(vararg entries: Pair<String, Any?>): JsonObject = JsonObject(entries.associate { (key, value) ->
    key to when (value) {
        null -> JsonNull
        is JsonElement -> value
        is Number -> JsonPrimitive(value)
        is Boolean -> JsonPrimitive(value)
        else -> JsonPrimitive(value.toString())
    }
})
