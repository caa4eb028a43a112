/*
 * Shows the quiz for one course and lesson: Launcher.start puts both ids into the intent, and
 * onCreate reads them back and builds a QuizViewModel for that pair. The view model's quiz data
 * and post state flows are collected as Compose state for QuizScreen, whose callbacks post answers
 * through the view model and close the activity.
 */
package com.norletor.mahak.module.lms.ui.view.quiz

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.compose.runtime.collectAsState
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import app.base.ui.BaseThemedActivity
import app.player.QuizViewModel
import quiz.ui.QuizScreen
import app.ui.theme.AppTheme
import com.norletor.mahak.core.data.model.FetchState

class ActivityQuiz : BaseThemedActivity() {
    companion object Launcher {
        /**
         * The extra keys must match the ones read in onCreate, since the intent is the only path
         * the ids take to the screen.
         */
        fun start(context: Context, courseId: Long, lessonId: Long) {
            context.startActivity(
                Intent(context, ActivityQuiz::class.java)
                    .putExtra("extra.courseId", courseId)
                    .putExtra("extra.lessonId", lessonId)
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()

        // Missing extras fall back to 0.
        val courseId = intent.getLongExtra("extra.courseId", 0)
        val lessonId = intent.getLongExtra("extra.lessonId", 0)

        setContent {
            AppTheme(dynamicColor = false) {
                // Course 5 and lesson 12 give the key "5_12", so each pair gets its own view model
                // instead of one reused from the store.
                val viewModel: QuizViewModel = viewModel(
                    key = "${courseId}_${lessonId}",
                    factory = viewModelFactory {
                        initializer {
                            QuizViewModel(
                                quizId = courseId,
                                attemptId = lessonId,
                            )
                        }
                    })

                val quizDataState = viewModel.quizDataFlow.collectAsState()
                // FetchState.Idle() is the value QuizScreen sees until postState emits.
                val answersStatus = viewModel.postState.collectAsState(FetchState.Idle())

                // A null quiz id is posted as 0, and each answer is converted with toChatReply
                // before it reaches the view model.
                QuizScreen(
                    quizDataState,
                    postAnswers = { quizId, answers -> viewModel.postAnswers(quizId ?: 0, answers.map { it.toChatReply() }) },
                    postState = answersStatus,
                    exit = { finishWithTransition() },
                )
            }
        }
    }

}
