/*
 * Holds one drag as five snapshot states: the flag, payload, drawn content, start offset and
 * accumulated offset. Any composable that reads them recomposes when DragTarget handlers write
 * them. Offsets are stored as boxed Offset values and handed out as packed longs. A new state is
 * idle, with zero offsets and null payload and content.
 */
package app.ui.dragdrop;

import app.observer.MutableState;
import app.observer.MutableStateFactory;

import Y0.Offset;

import vi.Function2;

public final class DragState {
    private final MutableState content;
    private final MutableState currentOffset;
    /**
     * Initialized in its declaration while the others are set in the constructor; every field
     * starts in the idle state.
     */
    private final MutableState dragging = MutableStateFactory.mutableStateOf(Boolean.FALSE, null, 2, null);
    private final MutableState payload;
    private final MutableState startOffset;

    public DragState() {
        Offset.Companion companion = Offset.Companion;
        this.startOffset = MutableStateFactory.mutableStateOf(Offset.box(companion.getZero()), null, 2, null);
        this.currentOffset = MutableStateFactory.mutableStateOf(Offset.box(companion.getZero()), null, 2, null);
        this.content = MutableStateFactory.mutableStateOf(null, null, 2, null);
        this.payload = MutableStateFactory.mutableStateOf(null, null, 2, null);
    }

    /**
     * Returns null until the first drag, and afterwards the last dragged payload, because ending a
     * drag does not clear it.
     */
    public final Object getPayload() {
        return this.payload.getValue();
    }

    /**
     * The sum of drag deltas since the drag started; it is zero whenever no drag is running.
     */
    public final long getCurrentOffset() {
        return ((Offset) this.currentOffset.getValue()).getPackedValue();
    }

    /**
     * The pointer's window position when the drag began; the overlay is placed at this plus the
     * current offset.
     */
    public final long getStartOffset() {
        return ((Offset) this.startOffset.getValue()).getPackedValue();
    }

    /**
     * The composable lambda the container draws as the overlay, or null before any drag.
     */
    public final Function2 getContent() {
        return (Function2) this.content.getValue();
    }

    public final boolean isDragging() {
        return ((Boolean) this.dragging.getValue()).booleanValue();
    }

    public final void setPayload(Object obj) {
        this.payload.setValue(obj);
    }

    public final void setCurrentOffset(long j) {
        this.currentOffset.setValue(Offset.box(j));
    }

    public final void setStartOffset(long j) {
        this.startOffset.setValue(Offset.box(j));
    }

    /**
     * Stored as an untyped lambda; the container invokes it with a composer and a change value of
     * 0.
     */
    public final void setContent(Function2 function2) {
        this.content.setValue(function2);
    }

    public final void setDragging(boolean z) {
        this.dragging.setValue(Boolean.valueOf(z));
    }
}
