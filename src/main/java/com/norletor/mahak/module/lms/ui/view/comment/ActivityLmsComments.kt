/*
 * Shows one course's comments in a Compose screen. start puts the course id into an Intent extra,
 * and onCreate reads it back under the same key string. onCreate then builds a CommentViewModel
 * for that id and hands it to CommentsScreen inside AppTheme. The screen's close callback ends the
 * activity with the base class transition.
 */
package com.norletor.mahak.module.lms.ui.view.comment

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import app.base.ui.BaseThemedActivity
import comment.ui.CommentsScreen
import app.ui.theme.AppTheme
import app.player.CommentsViewModel as CommentViewModel

class ActivityLmsComments : BaseThemedActivity() {

    companion object {

        /**
         * Launches from any Context. The extra key must match the one onCreate reads, or the id
         * falls back to 0.
         */
        fun start(context: Context, id: Long) {
            context.startActivity(
                Intent(context, ActivityLmsComments::class.java)
                    .putExtra("extra.comment.COURSE_ID", id)
            )
        }

    }

    /**
     * Set in onCreate before setContent reads it.
     */
    private lateinit var viewModel: CommentViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        enableEdgeToEdge()

        // A missing extra gives 0, so a launch that doesn't go through start builds a view model
        // for course id 0.
        val courseId = intent.getLongExtra("extra.comment.COURSE_ID", 0)

        viewModel = CommentViewModel.create(this, courseId)
        setContent {
            AppTheme(dynamicColor = false) {
                Surface(color = MaterialTheme.colorScheme.background) {
                    CommentsScreen(viewModel = viewModel) {
                        // Runs when CommentsScreen asks to close. The activity finishes through
                        // the base class's transition rather than a plain finish.
                        finishWithTransition()
                    }
                }
            }
        }
    }
}
