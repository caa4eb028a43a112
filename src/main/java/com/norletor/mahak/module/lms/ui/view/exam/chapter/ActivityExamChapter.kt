/*
 * Opens the exam for one chapter of a course. start puts the course and chapter ids into intent
 * extras, and onCreate reads them back. It then builds an ExamChapterViewModel from them and hands
 * it to ExamChapterScreen.
 */
package com.norletor.mahak.module.lms.ui.view.exam.chapter

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import app.base.ui.BaseThemedActivity
import app.exam.chapter.ExamChapterScreen
import app.ui.theme.AppTheme
import app.player.ExamChapterViewModel

/**
 * ActivityExamChapter shows [ExamChapterScreen] for the course and chapter passed in
 * the intent extras, together with a close function that finishes this activity
 * after its exit transition.
 */
class ActivityExamChapter : BaseThemedActivity() {

    companion object {
        /**
         * The keys are private, so start is the only place that writes these extras.
         */
        private const val EXTRA_COURSE_ID = "extra.exam.COURSE_ID"
        private const val EXTRA_CHAPTER_ID = "extra.exam.CHAPTER_ID"

        fun start(context: Context, courseId: Long, chapterId: Long) {
            context.startActivity(
                Intent(context, ActivityExamChapter::class.java)
                    .putExtra(EXTRA_COURSE_ID, courseId)
                    .putExtra(EXTRA_CHAPTER_ID, chapterId)
            )
        }
    }

    /**
     * Assigned in onCreate before setContent, so the composition never reads it uninitialized.
     */
    private lateinit var viewModel: ExamChapterViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()

        // getLongExtra returns 0 when an extra is absent, so a launch that bypasses start passes
        // id 0 to the view model.
        val courseId = intent.getLongExtra(EXTRA_COURSE_ID, 0)
        val chapterId = intent.getLongExtra(EXTRA_CHAPTER_ID, 0)

        viewModel = ExamChapterViewModel.create(this, courseId, chapterId)

        setContent {
            AppTheme(dynamicColor = false) {
                ExamChapterScreen(viewModel = viewModel) { finishAfterTransition() }
            }
        }

    }


}
