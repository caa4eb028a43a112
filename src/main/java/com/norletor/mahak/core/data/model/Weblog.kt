/*
 * Holds one logged network call as a request, a response and an optional error.
 */
package com.norletor.mahak.core.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** One logged network call: stored by WeblogRepository and shown by the network-log screens. */
data class Weblog(
    val id: Long = 0,
    val request: Request,
    val response: Response,
    val error: Error? = null,
) {
    /**
     * Only the nested classes are serializable, so each part is encoded on its own; response_time
     * and stack_trace are the JSON keys of responseTime and stackTrace.
     */
    @Serializable
    data class Request(
        val url: String,
        val method: String,
        val headers: Map<String, String> = emptyMap(),
        val body: String? = null,
    )

    @Serializable
    data class Response(
        val status: Int,
        val content: String? = null,
        @SerialName("response_time") val responseTime: Long = 0,
    )

    @Serializable
    data class Error(
        val message: String? = null,
        @SerialName("stack_trace") val stackTrace: String? = null,
    )
}
