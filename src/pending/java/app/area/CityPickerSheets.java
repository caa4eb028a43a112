package app.area;

import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import cl.A0_2;
import cl.p0_2;
import cl.s0_2;

import com.norletor.mahak.core.ui.dialog.SheetDialogFragment;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import gi.O_2;

public abstract class CityPickerSheets {
    public static final SheetDialogFragment showCityPicker(FragmentActivity activity, vi.l_2 init, vi.l_2 onSelectCity) {
        AreaPickerDialog.Companion companion = AreaPickerDialog.Companion;
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        return companion.show(fragmentManager, init, onSelectCity);
    }

    /**
     * Entry point for default arguments. Only bit 0 of i is read, and obj is ignored. When that
     * bit is set, the passed init is replaced by the full-screen defaults below.
     */
    public static SheetDialogFragment showCityPickerDefaults(FragmentActivity activity, vi.l_2 init, vi.l_2 onSelectCity, int i, Object obj) {
        // bit 0 of the mask selects the default init block
        if ((i & 1) != 0) {
            init = builder -> showCityPickerDefaults$lambda$0(activity, (SheetDialogFragment.DialogBuilder) builder);
        }
        return showCityPicker(activity, init, onSelectCity);
    }

    /**
     * Default setup: full-screen layout, no background elevation, and state 4, with behavior and
     * secondary-button factories attached.
     */
    private static final O_2 showCityPickerDefaults$lambda$0(FragmentActivity activity, SheetDialogFragment.DialogBuilder showCityPicker) {
        showCityPicker.setLayoutParams(new ViewGroup.LayoutParams(p0_2.a(), p0_2.a()));
        showCityPicker.setFullScreen(true);
        showCityPicker.getBackground().setElevation(0.0f);
        showCityPicker.setState(4);
        showCityPicker.setBehaviorFactory(behavior -> showCityPickerDefaults$lambda$0$lambda$0(activity, (BottomSheetBehavior) behavior));
        showCityPicker.setSecondaryButtonFactory(view -> showCityPickerDefaults$lambda$0$lambda$1((A0_2) view));
        return O_2.a;
    }

    private static final O_2 showCityPickerDefaults$lambda$0$lambda$0(FragmentActivity activity, BottomSheetBehavior sheetBehavior) {
        sheetBehavior.W0(5);
        // P0 and R0 both get s0_2.c(activity, 350); keep them equal when changing either.
        sheetBehavior.P0(s0_2.c(activity, 350));
        sheetBehavior.R0(s0_2.c(activity, 350));
        return O_2.a;
    }

    /**
     * The secondary button factory leaves the container view untouched.
     */
    private static final O_2 showCityPickerDefaults$lambda$0$lambda$1(A0_2 containerView) {
        return O_2.a;
    }
}
