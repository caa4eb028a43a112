package app.profile.compose;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.SnapshotStateKt;

import kotlin.collections.CollectionsKt;

/**
 * Holds dialog visibility and a list of items as snapshot state, so composables reading them
 * recompose on change.
 */
public final class DatePickerState {
    private final MutableState showDialog;
    private final MutableState items;

    public final MutableState getShowDialog() {
        return showDialog;
    }

    public final MutableState getItems() {
        return items;
    }

    /**
     * Starts with an empty item list and the dialog hidden.
     */
    public DatePickerState() {
        MutableState mutableState = SnapshotStateKt.mutableStateOf$default(CollectionsKt.emptyList(), null, 2, null);
        this.items = mutableState;

        MutableState mutableState2 = SnapshotStateKt.mutableStateOf$default(Boolean.FALSE, null, 2, null);
        this.showDialog = mutableState2;
    }
}
