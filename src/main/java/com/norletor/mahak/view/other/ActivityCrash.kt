/*
 * Shows the crash error message centred with a try-again button beneath it. start opens this
 * screen from any Context; it adds FLAG_ACTIVITY_NEW_TASK, which Android requires when the context
 * is not an activity. The button then relaunches the splash in a fresh task.
 */
package com.norletor.mahak.view.other

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.widget.Button
import app.base.ui.BaseThemedActivity
import app.base.ui.StringResourceIds
import app.config.ResourceIds
import com.norletor.mahak.view.splash.ActivitySplash
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.dip
import org.jetbrains.anko.padding
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent

/**
 * Shown instead of the splash when the app is started again after a crash: the error message and
 * a button that starts the app anew from the splash.
 */
class ActivityCrash : BaseThemedActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(verticalLayout {
            gravity = Gravity.CENTER
            padding = dip(24)
            textView(ResourceIds.errorMessage) {
                gravity = Gravity.CENTER
            }.lparams(wrapContent, wrapContent)
            // With a theme of 0, Anko builds the Button with the layout's own context and no extra
            // theme.
            ankoView(::Button, 0) {
                setText(StringResourceIds.try_again)
                setOnClickListener { restart() }
            }.lparams(wrapContent, wrapContent) {
                topMargin = dip(16)
            }
        })
    }

    private fun restart() {
        startActivity(
            Intent(this, ActivitySplash::class.java)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        )
        // Ends this screen at once, without waiting for the task to be cleared.
        finish()
    }

    companion object {
        fun start(context: Context) {
            context.startActivity(
                Intent(context, ActivityCrash::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            )
        }
    }
}
