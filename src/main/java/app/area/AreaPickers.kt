package app.area

import androidx.fragment.app.FragmentActivity
import com.norletor.mahak.core.ui.dialog.SheetDialogFragment
import location.AreaItem

// The Kotlin form of the area picker's entry point in CityPickerSheets, as its Kotlin caller
// (view.user.ActivityProfileEdit) names it, with the default full-screen sheet (profile part).

fun FragmentActivity.showAreaPicker(onSelectArea: (AreaItem) -> Unit): SheetDialogFragment =
    CityPickerSheets.showCityPickerDefaults(this, null, onSelectArea, 1, null)
