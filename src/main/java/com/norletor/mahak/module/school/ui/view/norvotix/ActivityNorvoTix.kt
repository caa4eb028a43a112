/*
 * Opens a full-screen Compose screen for a download list identified by a title and three ids
 * passed as intent extras. Callers use start or createIntent, which first makes sure the
 * background music service is running. onCreate reads the extras back, builds a
 * SchoolDownloadViewModel from them and hands it to NorvoTixUI. The view model's download manager
 * is paused on every onStop and released, followed by a page-view report, only in onDestroy.
 */
package com.norletor.mahak.module.school.ui.view.norvotix

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.runtime.remember
import app.base.ui.BaseThemedActivity
import com.norletor.mahak.component.player.ui.service.ServiceBgMusic
import app.norvotix.NorvoTixUI
import app.ui.theme.AppTheme
import app.viewmodel2.SchoolDownloadViewModel

@SuppressLint("UnsafeOptInUsageError")
class ActivityNorvoTix: BaseThemedActivity() {
    private lateinit var viewModel: SchoolDownloadViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setFullscreen(true)

        // A missing title becomes an empty string rather than null, so the view model always
        // receives a non-null title.
        val title = intent.getStringExtra(EXTRAS_TITLE) ?: ""

        // Each id falls back to 0 when its extra is absent, for example when the activity is
        // launched with an intent not built by createIntent.
        val parentId = intent.getLongExtra(EXTRAS_PARENT_ID, 0)
        val shelfId = intent.getLongExtra(EXTRAS_SHELF_ID, 0)
        val relationshipId = intent.getLongExtra(EXTRAS_REL_ID, 0)

        viewModel = SchoolDownloadViewModel.get(this, title, parentId, shelfId, relationshipId)

        setContent {
            AppTheme {
                // Keying on the activity keeps the same lambda across recompositions, so
                // NorvoTixUI is not recomposed just because onBackClick changed.
                val onFinish = remember (this) {{
                    // finishAfterTransition lets any exit transition run before the activity
                    // closes.
                    finishAfterTransition()
                }}

                NorvoTixUI(
                    vm = viewModel,
                    onBackClick = onFinish
                )
            }
        }
    }

    override fun onDestroy() {
        viewModel.downloadManager.release()
        viewModel.reportPageView()
        super.onDestroy()
    }

    override fun onStop() {
        // This only pauses the manager; it is released later, in onDestroy.
        viewModel.downloadManager.pause()
        super.onStop()
    }

    companion object {

        private const val EXTRAS_TITLE = "android.intent.extra.TITLE"
        private const val EXTRAS_PARENT_ID = "com.norletor.mahak.extra.PARENT_ID"
        private const val EXTRAS_SHELF_ID = "com.norletor.mahak.extra.SHELF_ID"
        private const val EXTRAS_REL_ID = "com.norletor.mahak.extra.REL_ID"

        fun createIntent(context: Context,
                         title: String,
                         parentId: Long, shelfId: Long, relationshipId: Long) : Intent {
            ServiceBgMusic.ensureRunning(context)

            return Intent(context, ActivityNorvoTix::class.java)
                .putExtra(EXTRAS_TITLE, title)
                .putExtra(EXTRAS_PARENT_ID, parentId)
                .putExtra(EXTRAS_SHELF_ID, shelfId)
                .putExtra(EXTRAS_REL_ID, relationshipId)
        }

        fun start(context: Context,
                  title: String,
                  parentId: Long, shelfId: Long, relationshipId: Long) {

            context.startActivity(createIntent(context, title, parentId, shelfId, relationshipId))
        }
    }
}
