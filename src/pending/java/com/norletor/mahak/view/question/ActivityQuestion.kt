/*
 * Shows a pager of questions for an id taken from the launching intent, linking a QuestionAdapter,
 * a QuestionViewModel and the ActivityQuestionUI layout. Paged questions from the view model go
 * into the adapter, and its fetch state sets the UI's loading, empty-panel and error-text states.
 * When a new page is selected, the current PlaybackController in fragmentLiveData is paused and
 * the view model fetches for that question. That controller is also paused in onPause and
 * destroyed in onDestroy.
 */
package com.norletor.mahak.view.question

import android.app.Activity
import android.content.res.Configuration
import android.os.Bundle
import androidx.core.view.isVisible
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.paging.PagingData
import c5.PlaybackController
import com.norletor.mahak.R
import com.norletor.mahak.core.data.model.FetchState
import com.norletor.mahak.model.Question
import com.norletor.mahak.module.widget.viewpager3.ViewPager3
import app.base.BaseActivity
import kotlinx.coroutines.launch
import p8.QuestionViewModel
import app.viewmodel.ProducerViewModelFactory as ViewModelFactory
import p8.ViewModelInitializer
import app.log.AppLogger

class ActivityQuestion : BaseActivity() {

    lateinit var ui: ActivityQuestionUI
    lateinit var viewModel: QuestionViewModel
    lateinit var adapter: QuestionAdapter

    /**
     * Kept in a field so onDestroy can unregister the same instance from the pager.
     */
    var pageListener: QuestionPageListener? = null

    /**
     * Holds the controller in use, shared with the adapter and read here to pause or destroy it.
     */
    val fragmentLiveData = MutableLiveData<PlaybackController?>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val id = intent.getLongExtra(ARG_ID, 0L)

        ui = ActivityQuestionUI(this).apply {
            attach()
        }

        // The adapter asks for the current account token when it needs it.
        adapter = QuestionAdapter(displayMode, this, fragmentLiveData) {
            viewModel.account.value?.token ?: ""
        }

        ui.pager.apply {

            // Inside apply, adapter resolves to the pager's own property, so this assigns the
            // activity's QuestionAdapter to the pager.
            adapter = this@ActivityQuestion.adapter
        }

        // Pauses whatever is playing before switching; an item that is still null at that position
        // is skipped without a fetch.
        val pageSelected = { position: Int ->

            fragmentLiveData.value?.pause(false)

            val question = adapter[position] as Question?

            question?.let {
                AppLogger.e("on question selected:${it.title}")
                viewModel.fetchQuestions(it)
            }
        }
        pageListener = QuestionPageListener(pageSelected)
        ui.pager.registerPageChangeListener(pageListener!!)

        val factory = ViewModelFactory(ViewModelInitializer(displayMode, id, this))

        viewModel = ViewModelProvider(this, factory).get(QuestionViewModel::class)

        viewModel.questions.observe(this, ::onLoadQuestions)

        viewModel.fetchState.observe(this, ::onChangedFetchState)
    }

    override fun getThemeId(theme: Int) = R.style.AppTheme_NoActionBar

    private fun onLoadQuestions(questions: PagingData<Question>) {

        AppLogger.e("on load questions")

        // Each delivered page set marks the activity's result as RESULT_OK for the caller.
        setResult(Activity.RESULT_OK)

        // submitData is a suspend call, so it runs in lifecycleScope and is tied to this
        // activity's lifecycle.
        lifecycleScope.launch {

            adapter.submitData(questions)
        }
    }

    private fun onChangedFetchState(state: FetchState) {

        AppLogger.e("on changed question fetch state: ${state.status.name}")
        AppLogger.e("adapter item count: ${adapter.itemCount}")

        when (state.status) {

            FetchState.Status.LOADING -> {

                ui.apply {

                    // The spinner only appears while nothing is loaded yet; a reload over existing
                    // items keeps the pager content in view without it.
                    isLoading = adapter.isEmpty
                    emptyVisibilityState.value = false
                    errorTextState.value = null
                }
            }

            FetchState.Status.FAILED -> {

                ui.apply {

                    isLoading = false
                    val message = state.message
                    // A failure always shows the empty panel with the state's message, even if
                    // items are already loaded.
                    emptyVisibilityState.value = true
                    errorTextState.value = message
                }
            }

            FetchState.Status.NO_CONNECTION -> {

                ui.apply {

                    isLoading = false
                    // Unlike FAILED, the panel shows only when the adapter is empty; with 5
                    // questions loaded the text is set but stays hidden.
                    val emptyVisibility = adapter.isEmpty
                    val errorText = getString(R.string.connection_error_internet)
                    emptyVisibilityState.value = emptyVisibility
                    errorTextState.value = errorText
                }
            }

            else -> {

                ui.apply {

                    isLoading = false
                    emptyVisibilityState.value = false
                    errorTextState.value = null
                }
            }
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {

        AppLogger.e("on changed configuration. orientation:" + newConfig.orientation)

        // The pager is only shown in portrait.
        if (newConfig.orientation != Configuration.ORIENTATION_PORTRAIT)
            ui.pager.isVisible = false
        else ui.pager.isVisible = true

        super.onConfigurationChanged(newConfig)
    }

    override fun onPause() {

        fragmentLiveData.value?.let {

            // Exceptions thrown by pause are swallowed so super.onPause still runs.
            runCatching {
                it.pause(false)
            }
        }
        AppLogger.e("on pause activity")

        super.onPause()
    }

    override fun onDestroy() {

        pageListener?.let { ui.pager.unregisterPageChangeListener(it) }

        fragmentLiveData.value?.let {
            it.destroy()
        }

        super.onDestroy()
    }

    companion object {

        private const val ARG_ID = "arg.ID"
    }

    /**
     * Filters page selections so the callback fires only when the position differs from the last
     * one seen.
     */
    class QuestionPageListener(private val callback: (position: Int) -> Unit) : ViewPager3.PageChangeListener() {

        override fun onPageScrolled(position: Int, positionOffsetPixels: Int, positionOffset: Float) {
        }

        /**
         * Starts at -1 so the first selection, including position 0, always reaches the callback.
         */
        private var lastPosition = -1

        override fun onPageSelected(position: Int) {

            AppLogger.e("on page selected position:" + position)

            // Repeated reports of the same page are dropped: selecting 3, 3, 4 calls back for 3
            // and 4 only.
            if (lastPosition != position) {
                lastPosition = position
                callback(position)
            }
        }
    }
}
