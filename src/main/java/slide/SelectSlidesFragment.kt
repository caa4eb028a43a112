package slide

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.paging.PagingData
import app.page.model.Slide
import app.viewmodel2.PageSlidesViewModel
import com.norletor.mahak.core.data.model.Action
import select.SelectItemsFragment

// Used by ActivitySelectPageContents.

/** The picker's tab of the page's slides (as class management's slide tab reads them). */
class SelectSlidesFragment : SelectItemsFragment<Slide, PageSlidesViewModel>() {
    override val actionId = Action.SLIDE.id
    override fun createViewModel(activity: FragmentActivity, pageId: Long) = PageSlidesViewModel.get(activity, pageId, 0L)
    @Suppress("UNCHECKED_CAST")
    override fun observeItems(viewModel: PageSlidesViewModel, owner: LifecycleOwner, onData: (PagingData<Slide>) -> Unit) =
        viewModel.observeResult(owner) { onData(it as PagingData<Slide>) }
}
