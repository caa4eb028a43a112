package app.picker.city

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.norletor.mahak.core.ui.dialog.SheetDialogFragment
import location.LocationInfo

// Kotlin forms of the city picker's entry points in CityPickerSheetsKt, as their Kotlin callers
// name them (with the default full-screen sheet); each hands on to the Java one.

fun FragmentActivity.showCityPickerFromActivity(onSelectCity: (LocationInfo) -> Unit): SheetDialogFragment =
    CityPickerSheetsKt.`showCityPickerFromActivity$default`(this, null, onSelectCity, 1, null)

fun Fragment.showCityPickerFromFragment(onSelectCity: (LocationInfo) -> Unit): SheetDialogFragment =
    CityPickerSheetsKt.`showCityPickerFromFragment$default`(this, null, onSelectCity, 1, null)
