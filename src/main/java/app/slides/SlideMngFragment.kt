/*
 * Shows a paged list of slides for management by wiring SlideMngAdapter to a FragmentMngUI and
 * feeding it PagingData from PageSlidesViewModel. Tapping a slide opens ActivitySetSlide for it.
 * The move callback instead asks for confirmation and deletes the slide through the view model,
 * marking the row selected until the result returns. Load states drive the progress, retry and
 * empty views, and these show only while the adapter holds no items.
 */
package app.slides

import android.view.View
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import androidx.paging.LoadState
import androidx.paging.PagingData
import app.base.ui.ThemeResIds
import app.config.ResourceIds
import extensions.isEndOfPagination
import extensions.isRefreshError
import app.page.model.Slide
import helpers.ColorHelper
import app.viewmodel2.PageSlidesViewModel
import com.norletor.mahak.core.ui.dialog.showDialog
import com.norletor.mahak.module.school.ui.view.mng.FragmentMngUI
import com.norletor.mahak.module.school.ui.view.mng.ManagementFragment
import com.norletor.mahak.module.school.ui.view.mng.ToolbarSchoolManagementUI
import com.norletor.mahak.module.school.ui.view.page.mng.slide.ActivitySetSlide
import kotlinx.coroutines.launch

class SlideMngFragment(): ManagementFragment(), ItemListener {

    private lateinit var mngUi: FragmentMngUI
    private lateinit var viewModel: PageSlidesViewModel
    private lateinit var adapter: SlideMngAdapter

    private val dialogTitle get() = getString(
        ResourceIds.dialogTitleFormat,
        getString(
            ResourceIds.itemLabel
        ))


    private fun onLoadLessons(lessons: PagingData<Slide>) {
        // The view lifecycle scope cancels the suspending submitData when the view is destroyed.
        viewLifecycleOwner.lifecycleScope.launch {
            adapter.submitData(lessons)
        }
    }

    override fun onItemSelected(slide: Slide) {
        ActivitySetSlide.launcher.start(requireContext(), viewModel.pageId, viewModel.classId, slide.id)
    }

    override fun onItemMoved(slide: Slide, position: Int) {
        showDialog {
            setTitle(dialogTitle)
            setMessage(ResourceIds.dialogMessage)
            setNegativeButton(ResourceIds.negativeButtonText)
            setPositiveButton(ResourceIds.positiveButtonText,
                ColorHelper.getColor(this@SlideMngFragment, ThemeResIds.positiveButtonColor)) {

                // selected is set before the delete call and cleared in its callback; the slide is
                // passed as the payload to notifyItemChanged, so the row rebinds with that state.
                slide.selected = true
                adapter.notifyItemChanged(position, slide)

                viewModel.deleteSlide(slide.id) { respond ->
                    slide.selected = false
                    adapter.notifyItemChanged(position, slide)
                    // Failure text is shown only when a message exists and the fragment is still
                    // attached to an activity.
                    if(!respond.isSuccess)
                        respond.message?.let { msg ->
                            activity?.let { Toast.makeText(it, msg, Toast.LENGTH_SHORT).show() }
                        }
                }

            }
        }
    }

    override fun createContentView(toolbar: ToolbarSchoolManagementUI): View {
        // The retry lambda reads adapter, which is assigned on the next line; this works because
        // the lambda only runs later, after that assignment.
        mngUi = FragmentMngUI(requireContext()) { adapter.refresh() }
        adapter = SlideMngAdapter(this)


        adapter.addLoadStateListener {
            // Despite the name, hasItems is true when the adapter is empty, so each of the three
            // views appears only when no rows are on screen.
            val hasItems = adapter.itemCount == 0
            mngUi.setProgressVisible(
                it.refresh is LoadState.Loading && hasItems
            )
            mngUi.setRetryVisible(it.isRefreshError() && hasItems)
            mngUi.showEmpty(it.isEndOfPagination && hasItems, getString(ResourceIds.emptyListMessage))
        }

        mngUi.lisView.adapter = adapter

        viewModel = PageSlidesViewModel.get(requireActivity(), pageId, classId)
        // observeResult delivers untyped results, so each one is cast to PagingData of Slide
        // before it is submitted to the adapter.
        viewModel.observeResult(this) { onLoadLessons(it as PagingData<Slide>) }

        return mngUi.contentView
    }
}
