/*
 * Shows the user's course list. onCreate gets a MyCoursesViewModel and collects its course list
 * and status as Compose state for MyCoursesScreen. A course click opens ActivityCourse, and back
 * finishes the activity with a transition.
 */
package com.norletor.mahak.module.lms.ui.view.course.my

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.compose.runtime.collectAsState
import app.base.ui.BaseThemedActivity
import com.norletor.mahak.module.lms.ui.view.course.ActivityCourse
import app.certificate.model.LiteCourse
import mycourses.ui.MyCoursesScreen
import app.ui.theme.AppTheme
import app.player.MyCoursesViewModel

class ActivityMyCourses : BaseThemedActivity() {

    companion object

    private lateinit var viewModel: MyCoursesViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()

        viewModel = MyCoursesViewModel.create(this)

        setContent {
            AppTheme(dynamicColor = false) {
                // The screen receives the State holders themselves, not their current values
                val courses = viewModel.courses.collectAsState(initial = emptyList())
                // Courses start as an empty list until the flow emits. The status call passes no
                // initial value, which Compose allows only for a StateFlow, since it always holds
                // a current value.
                val loading = viewModel.status.collectAsState()

                MyCoursesScreen(
                    courses = courses, status = loading,
                    onCourseClick = ::goToCoursePage,
                    onBack = { finishWithTransition() }
                )
            }
        }

    }

    /**
     * Only the course id reaches ActivityCourse; no other LiteCourse field is passed.
     */
    private fun goToCoursePage(course: LiteCourse) {
        ActivityCourse.start(this, course.id)
    }


}
