/*
 * Shows one competition, chosen by the id in the launch intent, and controls entry to its
 * questions. onCreate builds the UI and view model and observes fetch state and competition data.
 * onStarted needs a non-guest account: it then asks the server for earlier answers, and otherwise
 * it offers login. That response decides between a connection error toast, an offer to reuse
 * earlier answers, or a fresh start. onStopped opens the comments screen, whose result may trigger
 * a refresh.
 */
package com.norletor.mahak.module.competition.ui.view.competition

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import app.core.base.release
import android.widget.Toast
import app.base.ui.BaseThemedActivity
import com.norletor.mahak.core.data.db.user.UserRepository
import com.norletor.mahak.core.data.model.Account
import com.norletor.mahak.core.data.model.FetchState
import com.norletor.mahak.core.data.model.Respond
import com.norletor.mahak.core.ui.dialog.DialogAlert
import com.norletor.mahak.core.ui.dialog.showDialog
import com.norletor.mahak.module.competition.model.Competition
import com.norletor.mahak.module.competition.ui.view.question.ActivityCompetitionQuestion
import app.core.base.CoreSingleton
import app.extensions.isNetworkAvailable
import kotlinx.coroutines.runBlocking
import app.listener.ProgressListener
import app.action.AppNavigator
import media.player.PlayerHolder
import strings.Strings
import app.comment.CompetitionViewModel2 as CompetitionViewModel
import winners.ActivityCompetitionWinners

class ActivityCompetition : BaseThemedActivity(), ProgressListener {

    companion object {
        /**
         * The id travels under extra_COMPETITION_ID, which onCreate reads back with a default of
         * 0.
         */
        fun launch(context: Context, competitionId: Long) {
            context.startActivity(
                Intent(context, ActivityCompetition::class.java)
                    .putExtra("extra_COMPETITION_ID", competitionId)
            )
        }
    }

    private lateinit var ui: ActivityCompetitionUI
    private lateinit var viewModel: CompetitionViewModel

    //registration from ActivityCompetitionComments
    private val commentsRegistration =
        ActivityCompetitionComments.registerLauncher(this) { needRefresh ->
            reloadOnChange(needRefresh)
        }

    /**
     * Result callback of the comments screen; the view model refreshes only when that screen
     * reports a change.
     */
    private fun reloadOnChange(needRefresh: Boolean) {
        if (!needRefresh) return
        viewModel.refresh()
    }

    private fun fetchCompetitionResult() {
        // Checks connectivity first, so an offline attempt only shows a toast and leaves the
        // pending indicator untouched.
        if (!isNetworkAvailable()) {
            //Show internet Connection unavailable
            Toast.makeText(this, Strings.text_internet_connection_not_available, Toast.LENGTH_SHORT).show()
            return
        }
        // Marks the answer request as pending; handleRespond clears it on every outcome.
        ui.setAnswerPending(true)
        viewModel.loadCompetitions { respond ->
            handleRespond(respond)
        }
    }

    private fun handleRespond(respond: Respond<*>) {
        ui.setAnswerPending(false)
        when {
            !respond.isSuccess -> {
                Toast.makeText(this, Strings.text_internet_connection_not_available, Toast.LENGTH_SHORT).show()
            }
            // data is read as a possibly null collection; a non-empty one means earlier answers
            // exist, while null or empty falls to the fresh start below.
            !(respond.data as Collection<*>?).isNullOrEmpty() -> { // already answered
                showDialog {
                    buildConfirmDialog(respond, this)
                }
            }
            else -> {
                // A null answer list starts the questions with no earlier answers.
                ActivityCompetitionQuestion.start(this, viewModel.competitionId, null)
            }
        }
    }

    /**
     * Fills the dialog builder; only the positive button has an action, which hands the earlier
     * answers to the question screen.
     */
    private fun buildConfirmDialog(respond: Respond<*>, alert: DialogAlert.Builder) {
        alert.setTitle(Strings.text_competition_prev_answer_title)
        alert.setMessage(Strings.text_prev_answered_competition)
        alert.setPositiveButton(Strings.text_yes) {
            openQuestions(respond)
        }
        alert.setNegativeButton(Strings.text_cancel)
    }

    private fun openQuestions(respond: Respond<*>) {
        // data is non-null here because handleRespond found it non-empty before building the
        // dialog; the answers are copied into an ArrayList of Parcelable to be passed on.
        ActivityCompetitionQuestion.start(
            this,
            viewModel.competitionId,
            ArrayList(respond.data!! as Collection<Parcelable>)
        )
    }

    private fun onChangedFetchState(state: FetchState) {
        // Any state other than Loading, success or failure alike, hides the loading indicator.
        if (state is FetchState.Loading) {
            ui.setLoading(true)
        } else {
            ui.setLoading(false)
        }
    }

    private fun showCompetition(competition: Competition) {
        ui.setCompetition(competition)
    }

    override fun onStarted() {
        // runBlocking waits on the main thread for the repository call; a null account is handled
        // like a guest.
        val account: Account? = runBlocking { UserRepository.countAccounts() }
        when {
            account != null && !account.isGuest -> {
                fetchCompetitionResult()
            }
            else -> {
                // Guests and missing accounts get a login prompt instead of the answer request.
                showDialog {
                    setTitle(Strings.text_login_require)
                    setMessage(Strings.text_login_require_to_open_item)
                    setPositiveButton(Strings.text_login) {
                        AppNavigator.INSTANCE.openAuth(this@ActivityCompetition)
                    }
                    setNegativeText(Strings.text_cancel)
                }
            }
        }
    }

    override fun onStopped() {
        // Launching through commentsRegistration sends the screen's result back to reloadOnChange.
        ActivityCompetitionComments.launchCompetitionComments(
            commentsRegistration,
            this,
            viewModel.competitionId
        )
    }

    /**
     * Opens the competition winners screen.
     */
    override fun onProgress(title: String, date: Long) {
        ActivityCompetitionWinners.launch(this, viewModel.competitionId, title, date)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ui = ActivityCompetitionUI(this, this)
        setContentView(ui.contentView())

        // A missing extra yields id 0, which is passed to the view model as is.
        viewModel = CompetitionViewModel.get(this, intent.getLongExtra("extra_COMPETITION_ID", 0L))

        //observe on fetch state changed
        viewModel.observeFetchState(this, ::onChangedFetchState)

        //observe on competitions changed
        viewModel.observeCompetitions(this) { competition -> showCompetition(competition) }
    }

    override fun onDestroy() {
        // Stops shared playback and releases the core singleton before the base class tears down.
        PlayerHolder.instance.stop()
        CoreSingleton.instance.release()
        super.onDestroy()
    }

    override fun onPause() {
        // runCatching absorbs any exception from pause, so super.onPause still runs.
        PlayerHolder.instance.run { runCatching { pause() } }
        super.onPause()
    }
}
