/*
 * Opens CityPickerDialog from a Fragment or a FragmentActivity, and supplies the default sheet
 * setup used when the caller passes no init. The fragment path resolves its activity and delegates
 * to the activity path. The activity path shows the dialog through CityPickerDialog.FACTORY on the
 * support FragmentManager. The $default variants substitute a full-screen, square-cornered builder
 * setup. That setup's behavior factory starts the sheet hidden, skips the collapsed state and sets
 * a peek height. The fragment and activity versions differ only in which Context measures that
 * height.
 */
package app.picker.city;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import util.Dimens;
import layouts.ContainerView;
import layout.DimenUtils;
import layout.LayoutParamsHelper;

import com.norletor.mahak.core.ui.dialog.SheetDialogFragment;
import com.norletor.mahak.core.ui.dialog.SheetDialogFragment.DialogBuilder;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import location.LocationInfo;

public abstract class CityPickerSheetsKt {

    /**
     * Shows the city picker from a Fragment, using the fragment's requireActivity().
     */
    public static final SheetDialogFragment showCityPickerFromFragment(Fragment $this$showCityPickerFromFragment, Function1<? super DialogBuilder, Unit> init, Function1<? super LocationInfo, Unit> onSelectCity) {
        Intrinsics.checkNotNullParameter($this$showCityPickerFromFragment, "<this>");
        Intrinsics.checkNotNullParameter(init, "init");
        Intrinsics.checkNotNullParameter(onSelectCity, "onSelectCity");
        // requireActivity throws IllegalStateException when the fragment is not attached to an
        // activity, so this must be called while attached.
        FragmentActivity activity = $this$showCityPickerFromFragment.requireActivity();
        Intrinsics.checkNotNullExpressionValue(activity, "requireActivity(...)");
        return showCityPickerFromActivity(activity, init, onSelectCity);
    }

    /**
     * Shows the city picker from a FragmentActivity through its support FragmentManager.
     */
    public static final SheetDialogFragment showCityPickerFromActivity(FragmentActivity $this$showCityPickerFromActivity, Function1<? super DialogBuilder, Unit> init, Function1<? super LocationInfo, Unit> onSelectCity) {
        Intrinsics.checkNotNullParameter($this$showCityPickerFromActivity, "<this>");
        Intrinsics.checkNotNullParameter(init, "init");
        Intrinsics.checkNotNullParameter(onSelectCity, "onSelectCity");
        CityPickerDialog.Factory factory = CityPickerDialog.FACTORY;
        FragmentManager manager = $this$showCityPickerFromActivity.getSupportFragmentManager();
        Intrinsics.checkNotNullExpressionValue(manager, "getSupportFragmentManager(...)");
        return factory.show(manager, init, onSelectCity);
    }

    /**
     * When bit 0 of mask is set the caller omitted init, and the passed value is replaced by the
     * default sheet setup bound to this fragment.
     */
    public static /* synthetic */ SheetDialogFragment showCityPickerFromFragment$default(Fragment $this$showCityPickerFromFragment, Function1 init, Function1 onSelectCity, int mask, Object marker) {
        if ((mask & 1) != 0) {
            init = given0 -> configureFragmentSheet($this$showCityPickerFromFragment, (DialogBuilder) given0);
        }
        return showCityPickerFromFragment($this$showCityPickerFromFragment, init, onSelectCity);
    }

    /**
     * Same defaulting rule as the fragment variant, with the setup bound to this activity.
     */
    public static /* synthetic */ SheetDialogFragment showCityPickerFromActivity$default(FragmentActivity $this$showCityPickerFromActivity, Function1 init, Function1 onSelectCity, int mask, Object marker) {
        if ((mask & 1) != 0) {
            init = given0 -> configureActivitySheet($this$showCityPickerFromActivity, (DialogBuilder) given0);
        }
        return showCityPickerFromActivity($this$showCityPickerFromActivity, init, onSelectCity);
    }

    /**
     * The fragment is captured so the behavior factory can read its Context later, when the
     * behavior is built rather than now.
     */
    private static final Unit configureFragmentSheet(Fragment $this_showCityPickerFromFragment, DialogBuilder $this$configureFragmentSheet) {
        Intrinsics.checkNotNullParameter($this$configureFragmentSheet, "<this>");
        $this$configureFragmentSheet.setLayoutParams(new ViewGroup.LayoutParams(LayoutParamsHelper.matchParent(), LayoutParamsHelper.matchParent()));
        // The background cast below throws ClassCastException unless the builder's background is a
        // GradientDrawable; radius 0 squares its corners.
        $this$configureFragmentSheet.setFullScreen(true);
        ((GradientDrawable) $this$configureFragmentSheet.getBackground()).setCornerRadius(0.0f);
        $this$configureFragmentSheet.setState(4);
        $this$configureFragmentSheet.setPadding(0, Dimens.dp(16), 0, 0);
        // The behavior factory is handed the sheet's BottomSheetBehavior and configures it.
        $this$configureFragmentSheet.setBehaviorFactory(given0 -> configureFragmentSheetBehavior($this_showCityPickerFromFragment, (BottomSheetBehavior) given0));
        $this$configureFragmentSheet.setSecondaryButtonFactory(given0 -> configureFragmentSecondaryButton((ContainerView) given0));
        return Unit.INSTANCE;
    }

    private static final Unit configureFragmentSheetBehavior(Fragment $this_showCityPickerFromFragment, BottomSheetBehavior $this$sheetBehavior) {
        Intrinsics.checkNotNullParameter($this$sheetBehavior, "$this$sheetBehavior");
        // State 5 is BottomSheetBehavior.STATE_HIDDEN, and setSkipCollapsed(true) makes the sheet
        // pass over the collapsed state when it moves between expanded and hidden.
        $this$sheetBehavior.setState(5);
        $this$sheetBehavior.setSkipCollapsed(true);
        // requireContext is called when the behavior factory runs, so it throws
        // IllegalStateException if the fragment is detached by then.
        Context contextV1 = $this_showCityPickerFromFragment.requireContext();
        Intrinsics.checkNotNullExpressionValue(contextV1, "requireContext(...)");
        $this$sheetBehavior.setPeekHeight(DimenUtils.dpToPx(contextV1, 350));
        return Unit.INSTANCE;
    }

    /**
     * Only rejects a null container and leaves the secondary button as the builder made it.
     */
    private static final Unit configureFragmentSecondaryButton(ContainerView $this$secondaryButtonFactory) {
        Intrinsics.checkNotNullParameter($this$secondaryButtonFactory, "<this>");
        return Unit.INSTANCE;
    }

    /**
     * Matches configureFragmentSheet step for step, except that the behavior factory measures with
     * the activity.
     */
    private static final Unit configureActivitySheet(FragmentActivity $this_showCityPickerFromActivity, DialogBuilder $this$configureActivitySheet) {
        Intrinsics.checkNotNullParameter($this$configureActivitySheet, "<this>");
        $this$configureActivitySheet.setLayoutParams(new ViewGroup.LayoutParams(LayoutParamsHelper.matchParent(), LayoutParamsHelper.matchParent()));
        $this$configureActivitySheet.setFullScreen(true);
        ((GradientDrawable) $this$configureActivitySheet.getBackground()).setCornerRadius(0.0f);
        $this$configureActivitySheet.setState(4);
        $this$configureActivitySheet.setPadding(0, Dimens.dp(16), 0, 0);
        $this$configureActivitySheet.setBehaviorFactory(given0 -> configureActivitySheetBehavior($this_showCityPickerFromActivity, (BottomSheetBehavior) given0));
        $this$configureActivitySheet.setSecondaryButtonFactory(given0 -> configureActivitySecondaryButton((ContainerView) given0));
        return Unit.INSTANCE;
    }

    private static final Unit configureActivitySheetBehavior(FragmentActivity $this_showCityPickerFromActivity, BottomSheetBehavior $this$sheetBehavior) {
        Intrinsics.checkNotNullParameter($this$sheetBehavior, "$this$sheetBehavior");
        $this$sheetBehavior.setState(5);
        $this$sheetBehavior.setSkipCollapsed(true);
        // The activity itself is the Context here, so no attachment check is involved.
        $this$sheetBehavior.setPeekHeight(DimenUtils.dpToPx($this_showCityPickerFromActivity, 350));
        return Unit.INSTANCE;
    }

    /**
     * Same null check with no change to the secondary button as the fragment version.
     */
    private static final Unit configureActivitySecondaryButton(ContainerView $this$secondaryButtonFactory) {
        Intrinsics.checkNotNullParameter($this$secondaryButtonFactory, "<this>");
        return Unit.INSTANCE;
    }
}
