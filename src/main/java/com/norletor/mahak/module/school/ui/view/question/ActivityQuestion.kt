/*
 * Shows a swipeable, paged list of questions that starts from the question id passed to start().
 * Pages flow from QuestionViewModel's paged stream into QuestionAdapter, and fetch-state commands
 * from the same view model drive the spinner and message box in ActivityQuestionUI. Selecting a
 * page goes through PageSelectListener to submitQuestion on the view model. playerHolder is handed
 * to the adapter and only read here, to pause or release the current player. In onCreate, ui and
 * adapter are built before the view model observers are registered, because both callbacks use
 * them.
 */
package com.norletor.mahak.module.school.ui.view.question

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope
import androidx.paging.PagingData
import app.base.ui.BaseThemedActivity
import com.norletor.mahak.component.player.ui.service.ServiceBgMusic
import com.norletor.mahak.core.data.model.FetchState
import com.norletor.mahak.module.widget.viewpager3.ViewPager3
import core.R
import kotlinx.coroutines.launch
import app.log.AppLogger
import media.player.PlayerWrapper
import school.model.Question
import app.viewmodel2.QuestionViewModel

class ActivityQuestion : BaseThemedActivity() {

    companion object {

        /**
         * Start activity
         *
         * @param context context for this activity
         * @param questionId from this id start loading questions
         */
        fun start(context: Context, questionId: Long) {

            // The background music service is stopped before the activity is even started.
            ServiceBgMusic.stop(context)

            context.startActivity(
                Intent(context, ActivityQuestion::class.java).putExtra(
                    "com.norletor.mahak.extra.QUESTION_ID",
                    questionId
                )
            )
        }
    }

    // ui
    private lateinit var ui: ActivityQuestionUI

    // view model
    private lateinit var viewModel: QuestionViewModel

    // listener
    private var pageListener: PageSelectListener? = null

    private lateinit var adapter: QuestionAdapter
    /**
     * Holds the current PlayerWrapper. The activity never sets it, only reads it, to pause on page
     * change and onPause and to release in onDestroy.
     */
    private val playerHolder = MutableLiveData<PlayerWrapper>()

    private fun getToken(): String {
        // Read lazily by the adapter through a lambda, so each call sees the current account. It
        // falls back to an empty string when there is no account or no token.
        return viewModel.getAccount()?.token ?: ""
    }

    private fun onChangedFetchState(state: FetchState) {

        AppLogger.log("on changed question fetch state: $state")
        AppLogger.log("adapter item count: ${adapter.itemCount}")

        // Loading shows the spinner only while the adapter is empty, so refreshing 5 loaded pages
        // shows nothing. NoConnection shows its message only when there are no pages, and
        // otherwise keeps the loaded pages visible. Error always swaps in the message box. Every
        // other state clears both.
        when (state) {

            is FetchState.Loading -> {
                ui.isLoading = adapter.isEmpty()
                ui.updateState(false)
            }

            is FetchState.NoConnection -> {
                ui.isLoading = false
                ui.updateState(adapter.isEmpty(), getString(R.string.no_connection_error))
            }

            is FetchState.Error -> {
                ui.isLoading = false
                ui.updateState(true, state.message)
            }

            else -> {
                ui.isLoading = false
                ui.updateState(false)
            }
        }
    }

    override fun onDestroy() {

        // The listener is detached before the player is released.
        pageListener?.let {
            ui.pager.removePageChangeListener(it)
        }

        val player = playerHolder.value
        player?.release()

        super.onDestroy()
    }

    override fun onPause() {

        // pause player
        val player = playerHolder.value
        // Any exception from pause is dropped, so super.onPause still runs.
        runCatching {
            player?.pause()
        }

        AppLogger.log("on pause activity")

        super.onPause()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {

        AppLogger.log("on changed configuration. orientation:${newConfig.orientation}")

        // This writes the same pager visibility that showContent's observer writes, so whichever
        // runs last decides.
        ui.pager.visibility =
            if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) View.VISIBLE else View.GONE

        super.onConfigurationChanged(newConfig)
    }

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)

        // A missing extra yields 0.
        val questionId = intent.getLongExtra("com.norletor.mahak.extra.QUESTION_ID", 0)

        // init ui
        ui = ActivityQuestionUI(this).also { setContentView(it.view) }

        // init view pager adapter
        adapter = QuestionAdapter(0,this, playerHolder) { getToken() }
        ui.pager.setAdapter(adapter)

        // add listener of page select action
        pageListener = PageSelectListener { onQuestionSelected(it) }
        ui.pager.addPageChangeListener(checkNotNull(pageListener))

        // init view model
        viewModel = QuestionViewModel.obtain(this, questionId)
        viewModel.observePagedQuestions(this) { onLoadQuestions(it) }
        viewModel.observeCommands(this, ::onChangedFetchState)
    }

    private fun onQuestionSelected(position: Int) {

        // pause last player
        val player = playerHolder.value
        // The previous page's player is paused before the newly selected question is submitted.
        player?.pause()

        // get question and submit it
        adapter.getQuestion(position)?.let {
            AppLogger.log("on question selected:${it.title}")
            viewModel.submitQuestion(this, it)
        }
    }

    private fun onLoadQuestions(data: PagingData<Question>) {

        AppLogger.log("on load questions")

        // The result is set to OK each time a new PagingData arrives.
        setResult(Activity.RESULT_OK)
        lifecycleScope.launch {
            // The cast fits the adapter's PagingData<Any> type. submitData suspends, so it runs in
            // lifecycleScope and is cancelled with the activity.
            @Suppress("UNCHECKED_CAST") adapter.submitData(data as PagingData<Any>)
        }
    }

    private class PageSelectListener(private val listener: (position: Int) -> (Unit)) :
        ViewPager3.PageChangeListener {
        override fun onPageScrollStateChanged(state: Int) {}

        /**
         * Starts at -1 so that the first selection, including position 0, passes the check below.
         */
        private var currentPage = -1

        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

        }

        override fun onPageSelected(position: Int) {
            AppLogger.log("on page selected position:$position")

            // A repeated selection of the same position is ignored. For example, positions 2, 2, 3
            // call the listener twice.
            if (currentPage != position) {

                currentPage = position
                listener(position)
            }
        }
    }
}
