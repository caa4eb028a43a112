/*
 * Shows one notice. start() puts the id in the intent, and onCreate builds the UI before reading
 * that id. For a nonzero id, onCreate observes a UserDataViewModel, casts each emission to Notice
 * and passes it to showNotice, which binds it and syncs the user when it is non-null.
 */
package com.norletor.mahak.view.other.notice

import android.content.Context
import android.content.Intent
import android.os.Bundle
import ui.base.BaseThemedActivity
import com.norletor.mahak.model.Notice
import app.base.ui.StringResourceIds
import app.log.AppLogger
import app.markdown.MarkdownView
import app.sync2.UserDataViewModel

class ActivityNotice : BaseThemedActivity() {

    companion object {
        fun start(context: Context, noticeId: Long) {
            context.startActivity(
                Intent(context, ActivityNotice::class.java).putExtra("extra.NOTICE_ID", noticeId)
            )
        }
    }

    /**
     * Created on first use, which is the first bind, and then reused for every later emission.
     */
    private val markwon by lazy { MarkdownView(this) }
    private lateinit var ui: ActivityNoticeUI
    private lateinit var viewModel: UserDataViewModel

    override fun resolveThemeRes(ageGroupId: Int): Int = StringResourceIds.activityTheme

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ui = ActivityNoticeUI(this).also { setContentView(it.getRoot()) }

        val noticeId = intent.getLongExtra("extra.NOTICE_ID", 0L)
        // 0 is the default when the extra is absent. The screen then stays empty and viewModel is
        // never assigned, so showNotice never runs.
        if (noticeId == 0L) return

        viewModel = UserDataViewModel.get(this, noticeId)

        viewModel.observe(this) { notice ->
            showNotice(notice as Notice?)
        }
    }

    private fun showNotice(message: Notice?) {
        AppLogger.log("on load message")
        ui.bindNotice(message, markwon)

        // Sync only when we actually have data
        if (message != null) {
            viewModel.syncUser()
        }
    }

}
