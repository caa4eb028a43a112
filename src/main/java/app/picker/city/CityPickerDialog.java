/*
 * Shows a bottom-sheet city picker whose search box, list and paging data are wired together in
 * configure. Typing in CityPickerUI forwards the query to PickerViewModel.setQuery. The view
 * model's commands arrive through OnLoadCitiesReference as PagingData, which onLoadCities submits
 * to CityListAdapter against the view lifecycle. The adapter's load states toggle the UI's loading
 * flag, and tapping a city hides the sheet and passes the LocationInfo to onSelectCity. The ui,
 * adapter and viewModel fields are set only in configure, so every handler depends on configure
 * having run first.
 */
package app.picker.city;

import android.app.Dialog;
import android.content.Context;

import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.LifecycleOwner;
import androidx.paging.CombinedLoadStates;
import androidx.paging.LoadState;
import androidx.paging.PagingData;
import androidx.recyclerview.widget.RecyclerView;

import com.norletor.mahak.core.ui.dialog.SheetDialogFragment;
import com.norletor.mahak.core.ui.dialog.SheetDialogFragment.DialogBuilder;
import com.norletor.mahak.module.picker.ui.city.view.CityPickerUI;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import db.PickerViewModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import location.LocationInfo;

public final class CityPickerDialog extends SheetDialogFragment {
    /**
     * Shared entry point for showing the dialog; Factory's own constructor is private, so this
     * instance is how callers reach show.
     */
    public static final Factory FACTORY = new Factory(null);
    /**
     * Like viewModel and adapter, assigned only in configure; reading any of them before that
     * throws UninitializedPropertyAccessException through the Intrinsics checks below.
     */
    private CityPickerUI ui;
    private PickerViewModel viewModel;
    private CityListAdapter adapter;
    /**
     * Null only when the no-argument constructor was used.
     */
    private final Function1<? super LocationInfo, Unit> onSelectCity;

    /**
     * init is handed to SheetDialogFragment; both arguments are rejected when null before the
     * callback is stored.
     */
    public CityPickerDialog(Function1<? super DialogBuilder, Unit> init, Function1<? super LocationInfo, Unit> onSelectCity) {
        super(init);
        Intrinsics.checkNotNullParameter(init, "init");
        Intrinsics.checkNotNullParameter(onSelectCity, "onSelectCity");
        this.onSelectCity = onSelectCity;
    }

    /**
     * What the fragment manager calls to re-create a sheet that was showing when its activity was
     * re-created (rotation, process restore). The caller's init and callback are gone, so the
     * sheet closes at once (SheetDialogFragment.onCreate) and a city is picked from a new sheet.
     */
    public CityPickerDialog() {
        super();
        this.onSelectCity = null;
    }

    /**
     * Static bridge that lets OnLoadCitiesReference call the private onLoadCities on a given
     * dialog.
     */
    public static final void access$onLoadCities(CityPickerDialog cityPickerDialog, PagingData pagingData) {
        cityPickerDialog.onLoadCities(pagingData);
    }

    /**
     * Runs on each query change reported by CityPickerUI and passes the text unchanged to the view
     * model, which must already exist.
     */
    private static final Unit onQueryChanged(CityPickerDialog cityPickerDialog, String query) {
        PickerViewModel pickerViewModel = cityPickerDialog.viewModel;
        if (pickerViewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
            pickerViewModel = null;
        }
        pickerViewModel.setQuery(query);
        return Unit.INSTANCE;
    }

    // Hides the sheet before handing the chosen city to the caller.
    private static final Unit onCitySelected(CityPickerDialog cityPickerDialog, LocationInfo it) {
        Intrinsics.checkNotNullParameter(it, "it");
        Dialog dialog = cityPickerDialog.getDialog();
        // The hide step runs only when the dialog is a BottomSheetDialog with a behavior;
        // otherwise the chosen city is still delivered without touching the sheet.
        BottomSheetDialog bottomSheetDialog = dialog instanceof BottomSheetDialog ? (BottomSheetDialog) dialog : null;
        if (bottomSheetDialog != null) {
            BottomSheetBehavior behaviour = bottomSheetDialog.getBehavior();
            if (behaviour != null) {
                behaviour.setState(5);
            }
        }
        cityPickerDialog.onSelectCity.invoke(it);
        return Unit.INSTANCE;
    }

    private static final Unit onLoadStateChanged(CityPickerDialog cityPickerDialog, CombinedLoadStates it) {
        Intrinsics.checkNotNullParameter(it, "it");
        CityPickerUI cityPickerUI = cityPickerDialog.ui;
        if (cityPickerUI == null) {
            Intrinsics.throwUninitializedPropertyAccessException("ui");
            cityPickerUI = null;
        }
        // Shows loading only while it.getRefresh() is LoadState.Loading. Any other state, errors
        // included, clears it.
        cityPickerUI.setLoading(it.getRefresh() instanceof LoadState.Loading);
        return Unit.INSTANCE;
    }

    /**
     * Submitting against the view lifecycle ties the paging collection to the dialog's view; each
     * new PagingData replaces the list the adapter was showing.
     */
    private final void onLoadCities(PagingData<LocationInfo> pagingData) {
        CityListAdapter adapter = null;
        CityListAdapter cityListAdapter = this.adapter;
        if (cityListAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("adapter");
        } else {
            adapter = cityListAdapter;
        }
        adapter.submitData(this.getViewLifecycleOwner().getLifecycle(), pagingData);
    }

    @Override // com.norletor.mahak.core.ui.dialog.SheetDialogFragment
    protected void configure(DialogBuilder dialogBuilder) {
        Intrinsics.checkNotNullParameter(dialogBuilder, "dialogBuilder");
        Context context = requireContext();
        Intrinsics.checkNotNullExpressionValue(context, "requireContext(...)");
        this.ui = new CityPickerUI(context, given0 -> onQueryChanged(this, (String) given0));
        dialogBuilder.setUi(this.ui);
        this.adapter = new CityListAdapter(given0 -> onCitySelected(this, (LocationInfo) given0));
        this.adapter.addLoadStateListener(given0 -> onLoadStateChanged(this, (CombinedLoadStates) given0));
        CityPickerUI cityPickerUI2 = this.ui;
        if (cityPickerUI2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("ui");
            cityPickerUI2 = null;
        }
        RecyclerView listViews = cityPickerUI2.getListSearch();
        CityListAdapter cityListAdapter2 = this.adapter;
        if (cityListAdapter2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("adapter");
            cityListAdapter2 = null;
        }
        listViews.setAdapter(cityListAdapter2);
        // The view model is created with this fragment as its owner through
        // PickerViewModel.FACTORY.
        this.viewModel = PickerViewModel.FACTORY.create(this);
        PickerViewModel pickerViewModel = this.viewModel;
        if (pickerViewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
            pickerViewModel = null;
        }
        LifecycleOwner lifecycleOwner = this.getViewLifecycleOwner();
        Intrinsics.checkNotNullExpressionValue(lifecycleOwner, "getViewLifecycleOwner(...)");
        // Commands are observed with the view lifecycle owner, so city pages are delivered only
        // while the dialog's view lifecycle is active.
        pickerViewModel.observeCommands(lifecycleOwner, new OnLoadCitiesReference(this));
    }

    public static final class Factory {
        private Factory() {
        }

        public /* synthetic */ Factory(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        /**
         * Builds the dialog with the caller's setup and callback, shows it under the tag
         * "CITY_PICKER_DIALOG", and returns it so the caller can keep a handle to it.
         */
        public final SheetDialogFragment show(FragmentManager fragmentManager, Function1<? super DialogBuilder, Unit> init, Function1<? super LocationInfo, Unit> onSelectCity) {
            Intrinsics.checkNotNullParameter(fragmentManager, "fragmentManager");
            Intrinsics.checkNotNullParameter(init, "init");
            Intrinsics.checkNotNullParameter(onSelectCity, "onSelectCity");
            CityPickerDialog fragment = new CityPickerDialog(init, onSelectCity);
            fragment.show(fragmentManager, "CITY_PICKER_DIALOG");
            return fragment;
        }
    }
}
