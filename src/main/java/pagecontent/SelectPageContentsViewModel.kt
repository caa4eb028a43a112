package pagecontent

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.norletor.mahak.core.data.model.SelectableItem

// Written for the school part (issue 8) from its caller ActivitySelectPageContents (the first commit has none).

/** The items chosen so far in the picker of page [pageId]'s contents. */
class SelectPageContentsViewModel(val pageId: Long) : ViewModel() {
    val selectedItems: MutableList<SelectableItem> = ArrayList()
    val selectedCount: LiveData<Int> = MutableLiveData(0)
}

/** Makes the picker's view model for page [pageId]. */
class SelectPageContentsViewModelCreator(private val pageId: Long) : () -> ViewModel {
    override fun invoke(): ViewModel = SelectPageContentsViewModel(pageId)
}
