/*
 * Unwraps each Respond from request into a page list for BaseSeriesLoader, without checking the
 * network first.
 */
package app.network2

import loader.BaseSeriesLoader
import com.norletor.mahak.core.data.model.Respond

abstract class ListLoader(initialPage: Int = 0) : BaseSeriesLoader<Any>(initialPage) {


    abstract suspend fun request(offset: Int, limit: Int): Respond<Any?>

    override suspend fun load(limit: Int, offset: Int): List<*> {

        val response = request(offset, limit)
        // A failed Respond throws with its message, or with fixed fallback text when the message
        // is null.
        if (!response.isSuccess) throw Exception(response.message ?: "Server Connection Error")

        return response.data as List<*>? ?: ArrayList<Any>()
    }


}
