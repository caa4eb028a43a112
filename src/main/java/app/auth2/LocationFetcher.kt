/*
 * Asks the server for the caller's location once, checking connectivity first and turning any
 * thrown exception into a response with code -1.
 */
package app.auth2

import android.content.Context
import app.api.ApiGateway
import app.config.ResourceIds
import app.extensions.isNetworkAvailable
import app.log.AppLogger
import com.norletor.mahak.core.data.model.Respond

class LocationFetcher() {
    suspend fun getLocation(context: Context): Respond<Any?> =
        try {
            // With no network this returns code 1 with a message and never calls the server.
            if (!context.isNetworkAvailable()) {
                Respond(1, context.getString(ResourceIds.msgNoNetwork))
            } else {
                val req = ApiGateway.getMyLocation()
                AppLogger.log("location: ${req.data}")
                req
            }
        } catch (ex: Exception) { Respond(-1) }
}
