@file:JvmName("UploadUtils")

package app.api

import io.ktor.http.ParametersBuilder
import kotlinx.serialization.serializer

// Kotlin-callable forms of the Java statics in UploadUtilsKt.

fun ParametersBuilder.putIfNotNull(name: String, value: Any?) = UploadUtilsKt.putIfNotNull(this, name, value)

fun resolveUrl(path: String): String = UploadUtilsKt.resolveUrl(path)

@Suppress("UNCHECKED_CAST")
inline fun <reified T> T.toStringMap(): Map<String, String> = UploadUtilsKt.toStringMap(this, serializer<T>()) as Map<String, String>

/** Appends any value as its text (null as "null"), as the API classes append numbers and ids. */
fun ParametersBuilder.append(name: String, value: Any?) = append(name, value.toString())
