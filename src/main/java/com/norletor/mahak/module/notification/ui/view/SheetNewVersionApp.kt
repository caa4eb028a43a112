/*
 * Hosts the new-version bottom sheet. onCreate builds and attaches the sheet UI, then forwards
 * each Notif the view model emits into ui.notif, which refills the icon, texts and cancel button.
 */
package com.norletor.mahak.module.notification.ui.view

import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.base.ui.BaseThemedActivity
import com.norletor.mahak.module.notification.model.Notif
import viewmodel.NewVersionViewModel

class SheetNewVersionApp : BaseThemedActivity() {

    private lateinit var viewModel: NewVersionViewModel
    private lateinit var ui: SheetNewVersionAppUI

    companion object {
        fun launch(context: Context) {
            val i = Intent(context, SheetNewVersionApp::class.java)
            context.startActivity(i)
        }

    }

    /**
     * Closing hides the sheet instead of finishing directly, and does nothing while the view model
     * reports itself locked.
     */
    override fun finishWithTransition() {
        if (!viewModel.isLocked()) {
            ui.hideSheet()
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        ui = SheetNewVersionAppUI(this).attach() as SheetNewVersionAppUI
        viewModel = NewVersionViewModel.of(this)


        viewModel.observeNotif(this, ::onLoadNewVersionNotif)


    }

    private fun onLoadNewVersionNotif(notif: Notif) {
        ui.notif = notif
    }
}
