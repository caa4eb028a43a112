/*
 * Shows a paged grid of FenraNia items sized for three columns and forwards selection toggles to
 * FenraNiaViewModel. onCreateView builds the UI and adapter and wires a load-state listener and a
 * retry footer. It then obtains the view model and observes the story count and paged data; each
 * PagingData is submitted to the adapter. Back press finishes the activity when the view model
 * reports zero stories and otherwise pops the back stack. viewModel is lateinit and assigned only
 * in onCreateView, so the back callback and getColumnCount need the view to exist first.
 */
package fenrania.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import androidx.activity.addCallback
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.paging.CombinedLoadStates
import androidx.paging.LoadState
import androidx.paging.PagingData
import app.base.ui.RetryableLoadingItem
import app.config.AttrIds
import app.extensions.isEndOfPagination
import app.fenrania.viewmodel.FenraNiaViewModel
import app.calvorix.FenraNia
import com.norletor.mahak.core.data.model.Size
import com.norletor.mahak.module.fenrania.ui.view.FragmentSelectFenraNiaUI
import kotlinx.coroutines.launch
import util.Dimens
import app.log.AppLogger

class FenraNiaFragment() : Fragment(), FenraNiaSelectionListener {
    
    private lateinit var ui: FragmentSelectFenraNiaUI
    private lateinit var adapter: FenraNiaSelectAdapter
    private lateinit var viewModel: FenraNiaViewModel
    
    override fun onCreate(savedInstanceState: Bundle?) {
        // With the fragment as owner, the callback follows the fragment's lifecycle.
        requireActivity().onBackPressedDispatcher.addCallback(
            owner = this,
        ) {
            // The count is read at press time, so it reflects the current view model state.
            val counter = viewModel.currentStoryCount()
            if (counter == 0) {
                requireActivity().finishAfterTransition()   
            } else {
                requireActivity().supportFragmentManager.popBackStack()
            }
        }
        super.onCreate(savedInstanceState)
    }
    
    override fun onCreateAnimation(
        transit: Int,
        enter: Boolean,
        nextAnim: Int
    ): Animation {
        // Entering uses attrId10 and leaving uses attrId3; transit and nextAnim are ignored.
        return AnimationUtils.loadAnimation(
            context,
            if (enter) AttrIds.attrId10 else AttrIds.attrId3
        )
    }
    
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        ui = FragmentSelectFenraNiaUI(requireActivity())
        
        val displayMetrics = requireActivity().resources.displayMetrics
        // Six 8dp gaps plus 32dp. If dpToPx gave 1 px per dp, that is 80 px, and a 1080 px screen
        // gives (1080-80)/3 = 333 px square cells; integer division drops the remainder.
        val gapInPx = Dimens.dpToPx(8) * 6 + Dimens.dpToPx(32)
        val cellWidthInPx = (displayMetrics.widthPixels - gapInPx) / 3
        val cellSize = Size(cellWidthInPx, cellWidthInPx)
        
        adapter = FenraNiaSelectAdapter(
            cellSize,
            this
        )
        
        adapter.addLoadStateListener {
            onLoadStateChanged(it)
        }
        
        ui.storyListView.setAdapter(
            adapter.withLoadStateFooter(RetryableLoadingItem {
                refreshAdapter()
            })
        )
        
        // The adapter exists before the observers below are registered, so submitted pages always
        // have a target.
        viewModel = FenraNiaViewModel.getOrCreate(requireActivity())
        viewModel.observeStoryCount(this, ::onChangedSelectionCount)
        viewModel.observeHistoryPages(this, ::onLoadSelectedNightStories)
        
        return ui.getRootView()
    }
    
    /**
     * Returns the story count from the view model as the column count.
     */
    override fun getColumnCount(): Int {
        return viewModel.currentStoryCount()
    }
    
    override fun onItemSelected(fenraNia: FenraNia) {
        // isSelected decides between mark and unmark; both completion callbacks do nothing.
        if (fenraNia.isSelected) {
            viewModel.markStory(fenraNia) {
                
            }
        } else {
            viewModel.unmarkStory(fenraNia) {
                
            }
        }
    }

    private fun onChangedSelectionCount(
        selectionCount: Int
    ) {
        AppLogger.instance.log(
            "on changed selection count:$selectionCount"
        )
    }
    
    private fun onLoadSelectedNightStories(stories: PagingData<FenraNia>) {
        lifecycleScope.launch {
            adapter.submitData(lifecycle, stories)
        }
    }
    
    private fun onLoadStateChanged(state: CombinedLoadStates) {
        val endOfPagination = state.isEndOfPagination()
        val isListEmpty = adapter.isEmpty()
        // The loading flag shows only while a refresh runs with nothing on screen, so reloading
        // over existing items does not hide them.
        val isLoading = state.refresh is LoadState.Loading && isListEmpty
        ui.isLoading = isLoading
        // Empty means pagination has ended and the adapter holds no items.
        ui.isEmpty = endOfPagination && isListEmpty
        val error = state.refresh as? LoadState.Error
        val errorMessage = error?.error?.message
        // The refresh error message shows only at end of pagination; otherwise, or when the error
        // has no message, it is cleared to null.
        ui.error = if (endOfPagination) errorMessage else null
    }

    private fun refreshAdapter() {
        adapter.refresh()
    }
    
    companion object
}
