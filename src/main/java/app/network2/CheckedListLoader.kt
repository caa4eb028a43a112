/*
 * Pages for BaseSeriesLoader come from one of two sources: load calls requestRemote when
 * AppConfig2 reports no network, and otherwise calls request, whose Respond is either unwrapped or
 * turned into an exception.
 */
package app.network2

import app.config.AppConfig2
import com.norletor.mahak.core.data.model.Respond
import loader.BaseSeriesLoader
import app.log.AppLogger

abstract class CheckedListLoader<T : Any>(initialPage: Int = 0 ): BaseSeriesLoader<T>(initialPage) {


    abstract suspend fun request(offset: Int, limit: Int): Respond<out List<T>?>
    abstract suspend fun requestRemote(offset: Int, limit: Int): List<T>



    override suspend fun load(limit: Int, offset: Int): List<*> {
        return if (!AppConfig2.instance.isNetworkAvailable) {
            requestRemote(offset, limit)
        }else {
            AppLogger.logger.debug("network is connected")
            val response = request(offset, limit)
            if (!response.isSuccess) throw Exception(response.message ?: "Server Connection Error")

            // Null data becomes an empty list, and non-list data makes the cast throw
            // ClassCastException.
            return response.data as List<*>? ?: ArrayList<Any>()
        }
    }
}
