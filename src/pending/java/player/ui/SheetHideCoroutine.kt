/*
 * Suspending action that hides the given bottom sheet state.
 */
package player.ui

import app.sheet.BottomSheetState

class SheetHideCoroutine(
    private val sheetState: BottomSheetState
) {
    suspend operator fun invoke() {
        sheetState.hide()
    }
}
