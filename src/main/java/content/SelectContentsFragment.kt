package content

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.paging.PagingData
import app.content.model2.Content
import app.viewmodel.ContentViewModel
import com.norletor.mahak.core.data.model.Action
import select.SelectItemsFragment

// Used by ActivitySelectPageContents.

/** The picker's tab of the page's contents (as class management's contents tab reads them). */
class SelectContentsFragment : SelectItemsFragment<Content, ContentViewModel>() {
    override val actionId = Action.CONTENT.id
    override fun createViewModel(activity: FragmentActivity, pageId: Long) = ContentViewModel.FACTORY.get(activity, pageId)
    override fun observeItems(viewModel: ContentViewModel, owner: LifecycleOwner, onData: (PagingData<Content>) -> Unit) =
        viewModel.observeResult(owner, onData)
}
