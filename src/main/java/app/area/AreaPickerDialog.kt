/*
 * Bottom-sheet picker with two levels: first a list of regions, then the areas of the chosen
 * region. configure must run first, because it creates the UI, both adapters and the view model
 * that every callback uses. Each of the view model's two paged streams feeds one adapter, and
 * picking a region sets the map id and swaps the list to the area adapter. Picking an area hides
 * the sheet and then hands the item to the caller.
 */
package app.area

import androidx.fragment.app.FragmentManager
import androidx.lifecycle.lifecycleScope
import androidx.paging.CombinedLoadStates
import androidx.paging.LoadState
import androidx.paging.PagingData
import app.extensions.launchMain
import com.norletor.mahak.core.ui.dialog.SheetDialogFragment
import com.norletor.mahak.core.ui.dialog.SheetDialogFragment.DialogBuilder
import com.norletor.mahak.module.picker.ui.area.view.AreaPickerUI
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import location.AreaItem
import ui.items.ItemViewModel

class AreaPickerDialog(init: DialogBuilder.() -> Unit, private val onSelectArea: (AreaItem) -> Unit) :
    SheetDialogFragment(init) {

    // What the fragment manager calls to re-create a showing sheet; SheetDialogFragment closes it.
    constructor() : this({}, {})

    companion object {
        fun show(
            fragmentManager: FragmentManager,
            init: DialogBuilder.() -> Unit,
            onSelectCity: (AreaItem) -> Unit
        ): SheetDialogFragment {
            // The caller's onSelectCity is passed positionally as onSelectArea, so it runs when an
            // area, not a region, is picked.
            return AreaPickerDialog(init = init, onSelectCity).also {
                it.show(fragmentManager, "AREA_PICKER_DIALOG")
            }
        }
    }

    private lateinit var ui: AreaPickerUI
    private lateinit var viewModel: ItemViewModel
    private lateinit var adapterMantagheh: AreaAdapter
    private lateinit var adapterArea: AreaAdapter

    private fun onAreaSelected(city: AreaItem) {
        (dialog as? BottomSheetDialog)?.behavior?.state = BottomSheetBehavior.STATE_HIDDEN
        onSelectArea(city)
    }

    override fun configure(dialogBuilder: DialogBuilder) {
        ui = AreaPickerUI(context = requireContext()).also {
            dialogBuilder.setUi(it)
        }
        adapterMantagheh = AreaAdapter(::onRegionSelected)
        adapterArea = AreaAdapter(::onAreaSelected)
        adapterMantagheh.addLoadStateListener(::onRegionLoadState)
        adapterArea.addLoadStateListener(::onAreaLoadState)
        // The region list is shown first, and the area adapter is only attached later by
        // onRegionSelected.
        ui.listSearch.adapter = adapterMantagheh

        viewModel = ItemViewModel.forFragment(this).also {
            it.observeItems(viewLifecycleOwner, ::onLoadMantagheh)
            it.observeItemsByMapId(viewLifecycleOwner, ::onLoadAreas)
        }
    }


    // Picking a region switches the list over to the areas of that region
    private fun onRegionSelected(area: AreaItem) {
        viewModel.setMapId(area.id)
        ui.listSearch.adapter = adapterArea
    }

    /**
     * Both load-state listeners write the same loading flag, so whichever adapter last reported a
     * refresh state decides whether the spinner shows.
     */
    private fun onAreaLoadState(loadState: CombinedLoadStates) {
        val loading = loadState.refresh is LoadState.Loading
        ui.isLoading = loading
    }

    private fun onRegionLoadState(loadState: CombinedLoadStates) {
        val loading = loadState.refresh is LoadState.Loading
        ui.isLoading = loading
    }

    private fun onLoadAreas(pagingData: PagingData<AreaItem>) {
        // submitData suspends while this paging generation is live, so it runs in the view
        // lifecycle scope and stops when the view is destroyed.
        viewLifecycleOwner.lifecycleScope.launchMain { adapterArea.submitData(pagingData) }
    }

    private fun onLoadMantagheh(pagingData: PagingData<AreaItem>) {
        viewLifecycleOwner.lifecycleScope.launchMain { adapterMantagheh.submitData(pagingData) }
    }


}
