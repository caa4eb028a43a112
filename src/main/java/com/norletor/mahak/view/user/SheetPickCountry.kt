/*
 * Shows a bottom-sheet country picker as its own activity and hands the chosen country back to the
 * caller through the Activity Result API. A caller registers once with register, then launches
 * with Unit. The contract opens this activity and rebuilds a Country from two string extras when
 * it returns. On creation the activity builds the sheet, attaches a paging adapter with a retry
 * footer and feeds it paging data from CountryViewModel, while search text typed in the sheet goes
 * to the view model. Picking a row writes the result extras and dismisses the sheet, and the
 * adapter's load states drive the sheet's loading and empty flags.
 */
package com.norletor.mahak.view.user

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import androidx.paging.LoadState
import androidx.paging.PagingData
import app.base.ui.BaseThemedActivity
import com.norletor.mahak.model.Country
import app.base.ui.RetryableLoadingItem
import app.base.ui.StringResourceIds
import app.base.ui.ThemeResIds
import contract.NoInputContract
import extensions.colorOf
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import list.CountryAdapter
import viewmodel.CountryViewModel

class SheetPickCountry : BaseThemedActivity(), SheetPickCountryUI.Callback {

    companion object {

        /**
         * As with any registerForActivityResult call, this has to run before the calling activity
         * is started; the launcher takes Unit because the contract needs no input.
         */
        fun register(
            activity: FragmentActivity,
            callback: ActivityResultCallback<Country?>
        ): ActivityResultLauncher<Unit> =
            activity.registerForActivityResult(PickCountryContract(), callback)

        private class PickCountryContract : NoInputContract<Country?>() {

            // FLAG_ACTIVITY_CLEAR_TOP makes an existing picker in the task come to the front, with
            // the activities above it cleared, instead of a second picker being stacked.
            override fun createIntent(context: Context): Intent =
                Intent(context, SheetPickCountry::class.java)
                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)

            // resultCode is not checked, so a Country is returned whenever both extras are
            // present; a null intent or a missing extra gives null. The third argument is fixed at
            // 0, so no third value is carried back. The keys must match the ones written in
            // onCountryPicked.
            override fun parseResult(resultCode: Int, intent: Intent?): Country? =
                intent?.let {
                    val countryName = it.getStringExtra("arg.COUNTRY_NAME")
                    val countryCode = it.getStringExtra("arg.COUNTRY_CODE")
                    if (countryName != null && countryCode != null)
                        Country(countryCode, countryName, 0)
                    else
                        null
                }
        }
    }

    private lateinit var ui: SheetPickCountryUI

    private lateinit var adapter: CountryAdapter

    private lateinit var viewModel: CountryViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        ui = SheetPickCountryUI(this, this)
        setContentView(ui.rootView)

        // The adapter is created before observeCountries, because that collector reads the
        // lateinit adapter.
        adapter = CountryAdapter { country: Country -> onCountryPicked(country) }
        observeCountries()
        ui.countryListView.adapter = adapter.withLoadStateFooter(RetryableLoadingItem { refreshAdapter() })

        // The view model is set up after the adapter because each PagingData it emits goes
        // straight to adapter.submitData.
        viewModel = CountryViewModel.of(this)
        viewModel.observe(this) { pagingData: PagingData<Country> -> onCountryListChanged(pagingData) }
    }

    override fun themeRes(ageGroupId: Int): Int = StringResourceIds.sheetTheme

    /**
     * Called by the sheet's search field with text that is already trimmed.
     */
    override fun onQueryChanged(query: String) {
        viewModel.search(query)
    }

    private fun onCountryPicked(country: Country) {
        // The extra keys must match those read in PickCountryContract.parseResult, and the result
        // is set before the sheet is dismissed.
        setResult(Activity.RESULT_OK, Intent().apply {
            putExtra("arg.COUNTRY_NAME", country.name)
            putExtra("arg.COUNTRY_CODE", country.code)
        })
        ui.dismiss()
    }

    private fun refreshAdapter() = adapter.retry()

    private fun onCountryListChanged(pagingData: PagingData<Country>) {
        loadCountries(pagingData)
    }

    /**
     * submitData is a suspend function, so it runs in a coroutine tied to the activity's
     * lifecycle.
     */
    private fun loadCountries(pagingData: PagingData<Country>): Unit {
        lifecycleScope.launch {
            adapter.submitData(pagingData)
        }
    }

    // keeps the sheet's loading and empty flags in step with the list's load state
    private fun observeCountries() {
        lifecycleScope.launch(Dispatchers.Main) {
            adapter.loadStateFlow.collectLatest { loadState ->
                ui.isLoading = loadState.refresh is LoadState.Loading
                // The empty flag changes only after refresh stops loading, so a list that is blank
                // during a load is not reported as empty. For example, refresh Loading gives
                // isLoading true and leaves isEmpty alone, and refresh NotLoading with 0 items
                // gives isLoading false and isEmpty true.
                if (!ui.isLoading) {
                    ui.isEmpty = (adapter.snapshot().items.isEmpty())
                }
            }
        }
    }

    /**
     * Slide and state events from the sheet are ignored here.
     */
    override fun onSlide(bottomSheet: View, offset: Float) = Unit
    override fun onStateChanged(bottomSheet: View, newState: Int) = Unit
    /**
     * The status bar takes the surface colour when the sheet is expanded and turns transparent
     * otherwise, matching the way the sheet swaps its own background.
     */
    override fun onExpandedChanged(isExpanded: Boolean) {
        if (isExpanded) {
            applyStatusBarColor(colorOf(ThemeResIds.surfaceColor))
        } else {
            applyStatusBarColor(Color.TRANSPARENT)
        }
    }
}
