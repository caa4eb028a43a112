package app.data

import app.log.AppLogger
import app.network.ApiConfig
import app.settings.ClientSettings
import io.ktor.client.HttpClientConfig
import io.ktor.client.plugins.api.createClientPlugin
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.serialization.kotlinx.json.json
import kotlinx.serialization.json.Json

/**
 * Sets up an API client: JSON bodies through [json], ApiConfig's headers and the current
 * account's token on every request, and, when [settings] is given, a log line for each call.
 * Headers are read afresh for each request, so the refresh function handed to [onRefresh] has
 * nothing cached to drop.
 */
fun configureApiClient(
    builder: HttpClientConfig<*>,
    json: Json,
    settings: ClientSettings?,
    onRefresh: (() -> Unit) -> Unit,
) {
    builder.install(ContentNegotiation) { json(json) }
    builder.install(createClientPlugin("ApiHeaders") {
        onRequest { request, _ ->
            for ((name, value) in ApiConfig.getAuthHeaders()) request.headers[name] = value
        }
    })
    if (settings != null) {
        builder.install(createClientPlugin("ApiLog") {
            onResponse { response ->
                AppLogger.log("${response.call.request.method.value} ${response.call.request.url} -> ${response.status.value}")
            }
        })
    }
    onRefresh {}
}
