package slide

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.paging.PagingData
import app.page.model.Slide
import app.viewmodel2.SchoolViewModel3
import com.norletor.mahak.core.data.model.Action
import select.SelectItemsFragment

// Written for the school part from its caller ActivitySelectPageContents (the first commit has none).

/** The picker's tab of the page's slides (as class management's slide tab reads them). */
class SelectSlidesFragment : SelectItemsFragment<Slide, SchoolViewModel3>() {
    override val actionId = Action.SLIDE.id
    override fun createViewModel(activity: FragmentActivity, pageId: Long) = SchoolViewModel3.get(activity, pageId, 0L)
    @Suppress("UNCHECKED_CAST")
    override fun observeItems(viewModel: SchoolViewModel3, owner: LifecycleOwner, onData: (PagingData<Slide>) -> Unit) =
        viewModel.observeResult(owner) { onData(it as PagingData<Slide>) }
}
