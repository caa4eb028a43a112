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

    /**
     * The base init runs before the subclass init, so behavior already exists when the child
     * layout attaches it.
     */
    init {
        behavior = LockableBottomSheetBehavior<View>()
            .apply {
                O0(true)
                J0(false)
                V0(false)
                L0(true)
                W0(5)
                c0(BottomSheetUI.SheetCallback())
            }
    }

    override fun getBottomSheetBehavior(): BottomSheetBehavior<*> {
        return behavior
    }

    /**
     * Does nothing when context is not an Activity.
     */
    override fun finishHostActivity() {
        (context as? Activity)?.finishAfterTransition()
    }

    /**
     * Public entry that the host activity uses to close the sheet.
     */
    fun dismissSheet() {
        dismiss()
    }

}
