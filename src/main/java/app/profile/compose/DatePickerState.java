/*
 * Holds two snapshot states for a date picker: a dialog-visibility flag that starts false and a
 * list that starts empty. Composables that read either value recompose when it is replaced.
 */
package app.profile.compose;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.SnapshotStateKt;

import kotlin.collections.CollectionsKt;

public final class DatePickerState {
    private final MutableState showDialog;
    private final MutableState items;

    public final MutableState getShowDialog() {
        return showDialog;
    }

    public final MutableState getItems() {
        return items;
    }

    public DatePickerState() {
        // With structural equality, assigning a list equal to the current one, such as another
        // empty list, does not notify readers.
        MutableState mutableState = SnapshotStateKt.mutableStateOf(CollectionsKt.emptyList(), SnapshotStateKt.structuralEqualityPolicy());
        this.items = mutableState;

        MutableState mutableState2 = SnapshotStateKt.mutableStateOf(Boolean.FALSE, SnapshotStateKt.structuralEqualityPolicy());
        this.showDialog = mutableState2;
    }
}
