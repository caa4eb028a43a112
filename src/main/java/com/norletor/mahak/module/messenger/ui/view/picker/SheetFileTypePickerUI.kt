/*
 * Base bottom sheet UI for the file type picker: it builds one LockableBottomSheetBehavior that
 * starts hidden, can be dragged and hidden, and reports state changes to SheetCallback. Subclasses
 * attach that behavior to their sheet view and expand it, while BottomSheetUI receives it through
 * getBottomSheetBehavior. Once the sheet is hidden, the hosting activity, if the context is one,
 * finishes after its transition.
 */
package com.norletor.mahak.module.messenger.ui.view.picker

import android.app.Activity
import android.content.Context
import android.view.View
import com.norletor.mahak.core.ui.core.LockableBottomSheetBehavior
import com.norletor.mahak.core.ui.dialog.BottomSheetUI
import com.google.android.material.bottomsheet.BottomSheetBehavior

abstract class SheetFileTypePickerUI(
    context: Context,
    private val pickCallback: (Int) -> Unit
) :
    BottomSheetUI(context) {

    protected val behavior: LockableBottomSheetBehavior<View>

    init {
        behavior = LockableBottomSheetBehavior<View>()
            .apply {
                isHideable = true
                isFitToContents = false
                skipCollapsed = false
                isDraggable = true
                // 5 is BottomSheetBehavior's hidden state, so the sheet starts off screen until a
                // subclass expands it.
                state = 5
                addBottomSheetCallback(SheetCallback())
            }
    }

    override fun getBottomSheetBehavior(): BottomSheetBehavior<*> {
        return behavior
    }

    /**
     * A context that is not an Activity is ignored, leaving nothing to finish.
     */
    override fun onHidden() {
        (context as? Activity)?.finishAfterTransition()
    }

    /**
     * Routes sheet dismissal to dismiss(), which the picker activity's finishWithTransition relies
     * on.
     */
    override fun dismissSheet() {
        dismiss()
    }

}
