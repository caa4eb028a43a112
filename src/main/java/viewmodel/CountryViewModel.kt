/*
 * Keeps the search text in a LiveData; each new value makes switchMap build a fresh Pager over the
 * repository's paging source, and observe hands the resulting PagingData to the screen. Until
 * search is called, the unfiltered source is shown.
 */
package viewmodel

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.switchMap
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.PagingSource
import androidx.paging.cachedIn
import androidx.paging.liveData
import app.db.migrations.ContentRepository
import com.norletor.mahak.model.Country

/**
 * The stored countries for the country picker, paged from the country table: all of them, or
 * those whose name starts with the last query given to [search].
 */
class CountryViewModel : ViewModel() {

    /**
     * Starts as null, so the first load uses observeSearch; an empty string set by search does the
     * same.
     */
    private val query = MutableLiveData<String?>(null)

    /**
     * cachedIn keeps the loaded pages in viewModelScope, so an observer that comes back gets them
     * without a reload.
     */
    @Suppress("UNCHECKED_CAST")
    private val countries = query.switchMap { q ->
        Pager(PagingConfig(pageSize = 30)) {
            (if (q.isNullOrEmpty()) ContentRepository.observeSearch() else ContentRepository.searchPrefix(q)) as PagingSource<Int, Country>
        }.liveData.cachedIn(viewModelScope)
    }

    /**
     * Each call, even with the same text, builds a new Pager, and paging starts again from the
     * first page.
     */
    fun search(query: String) {
        this.query.value = query
    }

    fun observe(owner: LifecycleOwner, command: (PagingData<Country>) -> Unit) {
        countries.observe(owner, command)
    }

    companion object {
        fun of(activity: FragmentActivity): CountryViewModel =
            ViewModelProvider(activity)[CountryViewModel::class.java]
    }
}
