/*
 * Runs a competition's question flow in one activity, swapping a question page fragment and an end
 * page fragment in a single container. onCreate reads the competition id and answers from the
 * intent, builds the view model from them and shows the page fragment first. Back navigation goes
 * through finishWithTransition: from the end page it returns to the questions, and from the
 * question page it asks for confirmation. As the QuestionCallback, it submits answers through the
 * view model and keeps back blocked until the result arrives, and onContinue closes the activity.
 */
package com.norletor.mahak.module.competition.ui.view.question

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import androidx.fragment.app.Fragment
import app.base.ui.BaseThemedActivity
import app.comment.CompetitionViewModel
import app.config.ResourceIds
import app.config.ViewIds
import com.norletor.mahak.module.competition.model.Competition
import app.question2.QuestionCallback
import app.question2.QuestionEndFragment
import app.question2.QuestionPageFragment
import com.norletor.mahak.core.ui.dialog.DialogAlert
import com.norletor.mahak.core.ui.dialog.alert

class ActivityCompetitionQuestion : BaseThemedActivity(), QuestionCallback {

    private var backEnabled = true
    private lateinit var ui: ActivityCompetitionQuestionUI
    private lateinit var viewModel: CompetitionViewModel
    private lateinit var fragmentAnswerPage: QuestionPageFragment
    private lateinit var fragmentAnswerEndPage: QuestionEndFragment

    companion object {

        /**
         * The extra keys must match the ones onCreate reads. onCreate reads the list back as
         * Competition.Answer, so the parcelables passed here must be of that type; the list may be
         * null.
         */
        fun start(context: Context, answerId: Long, answers: ArrayList<Parcelable>?) {
            context.startActivity(
                Intent(context, ActivityCompetitionQuestion::class.java)
                    .putExtra("extra.ANSWER_COMPETITION_ID", answerId)
                    .putParcelableArrayListExtra("extra.ANSWERS", answers))
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setFullscreen(true)
        // If the extra is missing, the id falls back to 0.
        val competitionId = intent.getLongExtra("extra.ANSWER_COMPETITION_ID", 0)
        val answers = intent.getParcelableArrayListExtra<Competition.Answer>("extra.ANSWERS")
		// The content view must be set before showAnswerPage, so the container with
		// ViewIds.fragmentContainer exists when the replace transaction runs.
		ui = ActivityCompetitionQuestionUI(this).also { setContentView(it.contentView()) }
        viewModel = CompetitionViewModel.obtain(this, competitionId, answers)
        // Both fragments are created once and reused, so going from the end page back to the
        // questions reattaches the same page fragment instance.
        fragmentAnswerPage = QuestionPageFragment(viewModel, this)
        fragmentAnswerEndPage = QuestionEndFragment(this)

        showAnswerPage()
    }


    override fun finishWithTransition() {
        if (!backEnabled)
            return
        // This is whichever fragment currently fills the container; if none has been attached yet,
        // the else branch finishes as usual.
        val activeFragment = supportFragmentManager.findFragmentById(ViewIds.fragmentContainer)
        when {
            activeFragment is QuestionEndFragment -> showAnswerPage()
            activeFragment is QuestionPageFragment -> {
                if (fragmentAnswerPage.isLastPage()) {
                } else {
                    alert {
                        buildExitDialog(this)
                    }
                }
            }
            else -> super.finishWithTransition()
        }
    }

    private fun buildExitDialog(builder: DialogAlert.Builder) {
        builder.setTitle(ResourceIds.resExitAlertTitle)
        builder.setMessage(ResourceIds.resExitAlertMessage)
        builder.setPositiveButton(ResourceIds.resExitAlertOkBtn) {
            onExitConfirmed()
        }
        builder.setNegativeButton(ResourceIds.resCancelBtn)
    }

    private fun onExitConfirmed() {
        super.finishWithTransition()
    }

    fun showAnswerPage() = showFragment(fragmentAnswerPage, "PAGE")

    /**
     * When the page fragment reports that it cannot navigate to the selected page, the flow swaps
     * to the end page.
     */
    override fun onPageSelected(currentPage: Int) {
        if (!fragmentAnswerPage.canNavigateTo(currentPage)) {
            showFragment(fragmentAnswerEndPage, "END")
        }
    }

    private fun showFragment(fragment: Fragment, tag: String) {
        supportFragmentManager.beginTransaction()
            .replace(ViewIds.fragmentContainer, fragment, tag)
            .commit()
    }


    override fun onContinue() {
        finish()
    }

    /**
     * backEnabled stays false while the submission runs, so finishWithTransition returns early. It
     * is reset before result is called, so the caller can react with back already unblocked.
     */
    override fun setOnLoadListener(result: (isFinished: Boolean) -> Unit) {
        backEnabled = false
        viewModel.submitAnswers { isSuccessful ->
            backEnabled = true
            result(isSuccessful)
        }
    }

}
