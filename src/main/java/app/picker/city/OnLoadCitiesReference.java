/*
 * Adapts CityPickerDialog.onLoadCities to a Kotlin Function1, so that
 * PickerViewModel.observeCommands can push PagingData into the dialog's list adapter.
 */
package app.picker.city;

import androidx.paging.PagingData;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReferenceImpl;
import kotlin.jvm.internal.Intrinsics;

final /* synthetic */ class OnLoadCitiesReference extends FunctionReferenceImpl implements Function1 {
    OnLoadCitiesReference(Object receiver) {
        super(1, receiver, CityPickerDialog.class, "onLoadCities", "onLoadCities(Landroidx/paging/PagingData;)V", 0);
    }

    @Override
    public Object invoke(Object pagingData) {
        invoke((PagingData) pagingData);
        return Unit.INSTANCE;
    }

    /**
     * Rejects null data, then routes through the static accessor because onLoadCities is private.
     */
    public final void invoke(PagingData pagingData) {
        Intrinsics.checkNotNullParameter(pagingData, "p0");
        CityPickerDialog.access$onLoadCities((CityPickerDialog) this.receiver, pagingData);
    }
}
