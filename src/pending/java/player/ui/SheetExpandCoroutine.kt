/*
 * Suspending action that calls settle on the given bottom sheet state.
 */
package player.ui

import app.sheet.BottomSheetState

class SheetExpandCoroutine(
    private val sheetState: BottomSheetState
) {
    suspend operator fun invoke() {
        sheetState.settle()
    }
}
