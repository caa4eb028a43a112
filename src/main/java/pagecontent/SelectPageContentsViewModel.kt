package pagecontent

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.norletor.mahak.core.data.model.SelectableItem

// Used by ActivitySelectPageContents.

/** The items chosen so far in the picker of page [pageId]'s contents (from every type tab). */
class SelectPageContentsViewModel(val pageId: Long) : ViewModel() {
    val selectedItems: MutableList<SelectableItem> = ArrayList()
    val selectedCount = MutableLiveData(0)

    /** Whether an item of [item]'s type and id is chosen. */
    fun isChosen(item: SelectableItem) = selectedItems.any { it.itemType == item.itemType && it.id == item.id }

    /** Keeps [item] among the chosen ones while its isSelected is true, drops it otherwise. */
    fun updateSelection(item: SelectableItem) {
        selectedItems.removeAll { it.itemType == item.itemType && it.id == item.id }
        if (item.isSelected.value == true) selectedItems += item
        selectedCount.value = selectedItems.size
    }
}

/** Makes the picker's view model for page [pageId]. */
class SelectPageContentsViewModelCreator(private val pageId: Long) : () -> ViewModel {
    override fun invoke(): ViewModel = SelectPageContentsViewModel(pageId)
}
