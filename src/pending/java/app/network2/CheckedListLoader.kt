package app.network2

import app.config.AppConfig2
import com.norletor.mahak.core.data.model.Respond
import loader.BaseSeriesLoader
import app.log.AppLogger

abstract class CheckedListLoader(initialPage: Int = 0 ): BaseSeriesLoader(initialPage) {


    abstract suspend fun request(offset: Int, limit: Int): Respond<Any?>
    abstract suspend fun requestLocally(offset: Int, limit: Int): List<*>



    override suspend fun load(offset: Int, limit: Int): List<*> {
        // Without a network, pages come only from requestLocally and the server is never called.
        return if (!AppConfig2.instance.isNetworkAvailable) {
            requestLocally(offset, limit)
        }else {
            AppLogger.logger.debug("network is connected")
            val response = request(offset, limit)
            // Only the online path can throw here, carrying the server message or a fallback text.
            if (!response.isSuccess) throw Exception(response.message ?: "Server Connection Error")

            return response.data as List<*>? ?: ArrayList<Any>()
        }
    }
}
