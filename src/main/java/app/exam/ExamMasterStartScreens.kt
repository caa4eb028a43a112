package app.exam

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import app.certificate.model.DetailsData
import app.exam.chapter.ExamStartScreen
import com.norletor.mahak.core.data.model.FetchState

// The master-course exam's start page, as the decompiled ExamMasterCourseStartScreenKt.java draws
// it (that file calls name-mangled Compose functions and stays out), in the form its Kotlin caller
// (ExamMasterCourseScreen) names it; drawn like the chapter exam's start page.
@Composable
fun ExamMasterStartScreen(exam: DetailsData, startState: State<FetchState>, startAnswer: () -> Unit, onBackPressed: () -> Unit) =
    ExamStartScreen(exam.title.orEmpty(), exam.status, exam.nextAttemptTime, exam.questions.size, exam.detailValue,
        startState, startAnswer, onBackPressed)
