/*
 * Screen that opens a live class page in a web view. It reads the link from the intent, builds the
 * layout and gets a HeaderViewModel for that link. Each header map the view model emits loads the
 * view model's label address with those headers. Back steps through web history before leaving.
 */
package com.norletor.mahak.module.school.ui.view.live

import android.os.Bundle
import app.base.ui.BaseThemedActivity
import app.viewmodel2.HeaderViewModel
import app.log.AppLogger

class ActivityClassroomLiveWeb : BaseThemedActivity() {

    private lateinit var ui: ActivityClassroomLiveWebUI
    private lateinit var viewModel: HeaderViewModel

    private fun onLoadHeader(data: Map<String, String?>) {

        // The address loaded comes from viewModel.label, and each emitted map is sent as request
        // headers.
        ui.loadPage(viewModel.label, data)

    }

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)

        val link = intent.getStringExtra("extra.CLASS_LIVE_WEB_URL")
        AppLogger.log("link:$link")

        ui = ActivityClassroomLiveWebUI(this).also { setContentView(it.view) }
        viewModel = HeaderViewModel.factory.get(
            this,
            link
        )

        viewModel.observe(this) {
            // The emitted value is cast without checking, so anything other than a map fails here.
            onLoadHeader(it as Map<String, String?>)
        }
    }


    override fun handleBack() {
        // Back moves through web history while there is any, and leaves the screen only when none
        // is left.
        if (ui.webView.canGoBack() != true) {
            AppLogger.log("do on back pressed")
            super.handleBack()
        } else
            ui.webView.goBack()
    }

    companion object
}
