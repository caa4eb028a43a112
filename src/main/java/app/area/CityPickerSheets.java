/*
 * Opens the area picker as a sheet dialog: showCityPicker takes the activity's support
 * FragmentManager and passes it, with the init and onSelectCity blocks, to
 * AreaPickerDialog.Companion.show, returning the SheetDialogFragment it gives back.
 * showCityPickerDefaults can swap in a default init block before delegating. That block makes the
 * sheet full screen and match_parent in both dimensions, with square corners. It installs a
 * behavior factory that starts the sheet hidden with max and peek heights of 350 dp, and a
 * secondary button factory that leaves the ContainerView unchanged.
 */
package app.area;

import android.graphics.drawable.GradientDrawable;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import layouts.ContainerView;
import layout.DimenUtils;
import layout.LayoutParamsHelper;

import com.norletor.mahak.core.ui.dialog.SheetDialogFragment;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public abstract class CityPickerSheets {
    /**
     * The result is whatever AreaPickerDialog.Companion.show returns for this activity's fragment
     * manager.
     */
    public static final SheetDialogFragment showCityPicker(FragmentActivity activity, Function1 init, Function1 onSelectCity) {
        AreaPickerDialog.Companion companion = AreaPickerDialog.Companion;
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        return companion.show(fragmentManager, init, onSelectCity);
    }

    public static SheetDialogFragment showCityPickerDefaults(FragmentActivity activity, Function1 init, Function1 onSelectCity, int i, Object obj) {
        // bit 0 of the mask selects the default init block
        if ((i & 1) != 0) {
            // The default captures the activity because the behavior factory needs it for the
            // dp-to-px conversion.
            init = builder -> showCityPickerDefaults$lambda$0(activity, (SheetDialogFragment.DialogBuilder) builder);
        }
        return showCityPicker(activity, init, onSelectCity);
    }

    private static final Unit showCityPickerDefaults$lambda$0(FragmentActivity activity, SheetDialogFragment.DialogBuilder showCityPicker) {
        // Both width and height come from LayoutParamsHelper.matchParent(), so the dialog content
        // spans the parent.
        showCityPicker.setLayoutParams(new ViewGroup.LayoutParams(LayoutParamsHelper.matchParent(), LayoutParamsHelper.matchParent()));
        showCityPicker.setFullScreen(true);
        ((GradientDrawable) showCityPicker.getBackground()).setCornerRadius(0.0f);
        showCityPicker.setState(4);
        // The factory is stored on the builder and receives the BottomSheetBehavior later, so its
        // settings apply to that behavior, not to the builder.
        showCityPicker.setBehaviorFactory(behavior -> showCityPickerDefaults$lambda$0$lambda$0(activity, (BottomSheetBehavior) behavior));
        showCityPicker.setSecondaryButtonFactory(view -> showCityPickerDefaults$lambda$0$lambda$1((ContainerView) view));
        return Unit.INSTANCE;
    }

    private static final Unit showCityPickerDefaults$lambda$0$lambda$0(FragmentActivity activity, BottomSheetBehavior sheetBehavior) {
        // The behavior is set to STATE_HIDDEN before its heights are set.
        sheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
        // setMaxHeight and setPeekHeight both get DimenUtils.dpToPx(activity, 350); keep them equal when changing either.
        sheetBehavior.setMaxHeight(DimenUtils.dpToPx(activity, 350));
        sheetBehavior.setPeekHeight(DimenUtils.dpToPx(activity, 350));
        return Unit.INSTANCE;
    }

    /**
     * Returns Unit without touching the view, so the default adds nothing to the secondary button.
     */
    private static final Unit showCityPickerDefaults$lambda$0$lambda$1(ContainerView containerView) {
        return Unit.INSTANCE;
    }
}
