/*
 * Expands the given UI's bottom sheet when run.
 */
package com.norletor.mahak.module.notification.ui.view

import com.google.android.material.bottomsheet.BottomSheetBehavior

class ExpandSheetRunnable(private val ui: SheetNewVersionAppUI) : Runnable {
    override fun run() {
        ui.behavior.state = BottomSheetBehavior.STATE_EXPANDED
    }
}
