/*
 * Suspending action that collapses the given bottom sheet state.
 */
package player.ui

import app.sheet.BottomSheetState

class SheetCollapseCoroutine(
    private val sheetState: BottomSheetState
) {
    suspend operator fun invoke() {
        sheetState.collapse()
    }
}
