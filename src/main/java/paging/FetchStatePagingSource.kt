/*
 * Loads one Question per page from CourseLoader and reports each attempt to a shared
 * MutableLiveData. It posts NoConnection when the network is unavailable, or Loading before the
 * request and then Success or Error. The IdPagingSource base reads the page keys from the prevId
 * and nextId of the returned question.
 */
package paging

import androidx.lifecycle.MutableLiveData
import com.norletor.mahak.core.data.model.FetchState
import app.config.AppConfig
import school.model.Question
import app.data.sync.CourseLoader

/**
 * Paging source that loads one item per page and reports the progress
 * of each fetch through [liveFetchState].
 */
class FetchStatePagingSource(private val fetchId:Long, private val liveFetchState: MutableLiveData<FetchState>) : IdPagingSource(fetchId) {

    override suspend fun fetchPage(startKey: Long, limit: Int): List<Any> {

        var item:Question?=null

        if (!AppConfig.isNetworkAvailable()){
            liveFetchState.value = FetchState.NoConnection()
        }else{
            liveFetchState.value = FetchState.Loading()

            // The first argument is true only when the requested key equals the fetchId this
            // source was built with.
            val loader = CourseLoader(startKey==fetchId, startKey)
            val loaded = loader.loadCourse()

            if (loaded.isSuccess){
                liveFetchState.value = FetchState.Success()
                item = loaded.data
            }else{
                liveFetchState.value = FetchState.Error(loaded.message, loaded.errorsAsString)
            }
        }

        // When there is no connection or the load fails, the page is empty. The base then finds no
        // item to read keys from, so it sets both keys to null.
        return ArrayList<Any>().apply {
            item?.let { add(it) }
        }
    }

    override fun nextKeyOf(item: Any): Long? {
        return (item as Question).nextId
    }

    override fun prevKeyOf(item: Any): Long? {
        return (item as Question).prevId
    }
}
