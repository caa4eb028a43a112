package com.norletor.mahak.module.lms.ui.view.exam.master

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import app.base.ui.BaseThemedActivity
import app.exam.ExamMasterCourseScreen
import app.ui.theme.AppTheme
import app.player.AnswerViewModel

/**
 * ActivityExamMasterCourse shows [ExamMasterCourseScreen] for the master course and exam
 * passed in the intent extras, together with a close function that finishes this
 * activity after its exit transition.
 */
class ActivityExamMasterCourse : BaseThemedActivity() {

    /**
     * Runs a master-course exam. start carries the master course id and exam id in intent extras.
     * onCreate reads them back, gets an AnswerViewModel for that pair and passes it to
     * ExamMasterCourseScreen.
     */
    companion object {
        /**
         * The keys are private, so only start sets these extras for this activity.
         */
        private const val EXTRA_MASTER_COURSE_ID = "extra.exam.MASTER_COURSE_ID"
        private const val EXTRA_EXAM_ID = "extra.exam.EXAM_ID"

        fun start(context: Context, masterCourseId: Long, examId: Long) {
            context.startActivity(
                Intent(context, ActivityExamMasterCourse::class.java)
                    .putExtra(EXTRA_MASTER_COURSE_ID, masterCourseId)
                    .putExtra(EXTRA_EXAM_ID, examId)
            )
        }
    }

    /**
     * Set in onCreate before setContent, so ExamMasterCourseScreen always gets an initialized
     * instance.
     */
    private lateinit var viewModel: AnswerViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()

        // A missing extra reads as 0, so both ids fall back to 0 when the activity is started
        // without start.
        val masterCourseId = intent.getLongExtra(EXTRA_MASTER_COURSE_ID, 0)
        val examId = intent.getLongExtra(EXTRA_EXAM_ID, 0)

        viewModel = AnswerViewModel.getOrCreate(this, masterCourseId, examId)

        setContent {
            AppTheme(dynamicColor = false) {
                ExamMasterCourseScreen(viewModel) { finishAfterTransition() }
            }
        }

    }


}
