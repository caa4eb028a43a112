/*
 * Maps emitted sheet positions to a progress value in a shared float state. The baseline is the
 * first position seen while the sheet is partially expanded, and a start value of 0 means no
 * baseline has been set yet.
 */
package player.ui

import app.observer.MutableFloatState
import app.sheet.BottomSheetState
import app.sheet.SheetValue
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.FlowCollector

class SheetProgressCollector(
    private val start: Ref.FloatRef,
    private val sheetState: BottomSheetState,
    private val progress: MutableFloatState
) : FlowCollector<Float> {

    override suspend fun emit(value: Float) {
        if (start.element == 0F &&
            sheetState.currentValue == SheetValue.PartiallyExpanded) {
            start.element = value
        }
        if (start.element != 0F) {
            // For example, a baseline of 800 and a value of 200 give progress 1 - 0.25 = 0.75.
            progress.floatValue = 1f - (value / start.element)
        }
    }
}
