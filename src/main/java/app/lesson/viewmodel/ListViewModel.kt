/*
 * Loads a school's first media page once, when the view model is built, and exposes two LiveData
 * streams: the fetch state and the resulting list. The fetch state moves from Idle to Loading,
 * then to Success or Error, and the list gets a value only on success.
 */
package app.lesson.viewmodel

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.extensions.launchInLifecycleScope
import app.media.MediaRepository
import app.page.model.PageElement
import com.norletor.mahak.core.data.model.FetchState
import com.norletor.mahak.core.data.model.Respond

abstract class ListViewModel(
    val schoolId: Long,
    val classId: Long
) : ViewModel() {

    /**
     * Starts as Idle, so an observer that attaches before the load begins still gets a value at
     * once.
     */
    private val fetchState: MutableLiveData<FetchState> = MutableLiveData(FetchState.Idle())
    private val itemsLiveData: LiveData<ArrayList<PageElement>>

    init {
        itemsLiveData = fetchItems()
    }

    private fun fetchItems(): LiveData<ArrayList<PageElement>> {
        val items = MutableLiveData<ArrayList<PageElement>>()
        launchInLifecycleScope {
            //chercher les resources
            fetchState.postValue(FetchState.Loading())

            val respond: Respond<List<PageElement>> =
                MediaRepository.fetchFirstMedia(schoolId)
            if (respond.isSuccess) {
                fetchState.postValue(FetchState.Success())
                val pageElements = ArrayList<PageElement>().apply {
                    // A blank PageElement sits at index 0 ahead of the fetched items. Two fetched
                    // elements give a list of 3, and null data gives a list holding only the blank
                    // one.
                    add(PageElement())// élément vide en tête de liste
                    respond.data?.let { addAll(it) }
                }
                items.postValue(pageElements)
            } else {
                fetchState.postValue(
                    FetchState.Error(
                        respond.message,
                        respond.errorsAsString
                    )
                )
            }
        }
        return items
    }

    fun observeItems(
        owner: LifecycleOwner,
        command: (ArrayList<PageElement>?) -> Unit
    ) {
        itemsLiveData.observe(owner, command)
    }

    fun observeFetchState(
        owner: LifecycleOwner,
        command: (FetchState?) -> Unit
    ) {
        fetchState.observe(owner, command)
    }
}
