/*
 * Runs the answer flow for one competition record. onCreate reads the record id and earlier
 * answers from the intent, builds the view model and both page fragments, then shows the question
 * pager in frame_content. onNextPage moves the pager forward, or swaps in the end page after the
 * last question. onBack undoes these steps: it goes back one question, returns from the end page
 * to the pager, or asks before exiting on the first question. observeBackEnabled blocks back
 * presses while answers are posted.
 */
package com.norletor.mahak.view.competition.answer

import android.os.Bundle
import android.os.Parcelable
import com.norletor.mahak.R
import com.norletor.mahak.model.AgeGroup
import dc.alert
import dc.getViewModel
import app.base.BaseActivity
import f6.AnswerCallback
import p8.CompetitionAnswerArgs
import p8.CompetitionAnswerViewModel
import p8.ViewModelInitializer
import z5.FragmentAnswerEndPage
import z5.FragmentAnswerPage

class ActivityCompetitionAnswer : BaseActivity(), AnswerCallback {

	companion object {
		const val ZERO = 0
	}

	lateinit var viewModel: CompetitionAnswerViewModel

	/**
	 * observeBackEnabled clears this flag while answers post, and onBack ignores presses until the
	 * post callback sets it again.
	 */
	var backEnabled = true

	lateinit var fragmentAnswerPage: FragmentAnswerPage
	lateinit var fragmentAnswerEndPage: FragmentAnswerEndPage

	override fun onExit() {
		finish()
	}

	override fun onBack() {
		if (backEnabled) {
			when (supportFragmentManager.findFragmentById(R.id.frame_content)) {
				is FragmentAnswerPage -> {
					val pager = fragmentAnswerPage.ui.pager
					val currentItem = pager.currentItem
					if (currentItem > 0) {
						pager.setCurrentItem(currentItem - 1, true)
					} else {
						alert {
							title(R.string.competition_question_exit_title)
							message(R.string.competition_question_exit_message)
							positiveButton(R.string.competition_question_exit) { onExit() }
							negativeButton(R.string.cancel)
						}
					}
				}
				is FragmentAnswerEndPage -> supportFragmentManager.beginTransaction()
					.replace(R.id.frame_content, fragmentAnswerPage, "PAGE").commit()
				else -> finishAfterTransition()
			}
		}
	}

	override fun getThemeRes(age: Int) =
		if (AgeGroup.isChild(age))
			R.style.AppTheme_NoStatusBg
		else
			R.style.AppTheme_Adault_NoStatusBg

	override fun onNextPage(position: Int) {
		//go to next question
		val pager = fragmentAnswerPage.ui.pager
		// With 3 questions, positions 0 and 1 step forward and position 2 shows the end page; with
		// no adapter the count is 0, so any position goes to the end page.
		if (position < (pager.adapter?.itemCount ?: 0) - 1) {
			pager.setCurrentItem(position + 1, true)
		} else {
			supportFragmentManager.beginTransaction()
				.replace(R.id.frame_content, fragmentAnswerEndPage, "END").commit()
		}
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		activateTransition(true)

		//get arguments

		val competitionRecordId =
			intent.getLongExtra("extra.ANSWER_COMPETITION_ID", 0L)
		val answers = intent.getParcelableArrayListExtra<Parcelable>("extra.ANSWERS")

		//setup view
		ActivityCompetitionAnswerUI(this).setContentView()

		val args = CompetitionAnswerArgs(competitionRecordId, answers)
		// viewModel has to be set here, before the fragments are created, because
		// FragmentAnswerPage is given it.
		viewModel = getViewModel(CompetitionAnswerViewModel::class, ViewModelInitializer(args))

		//create fragments
		fragmentAnswerPage = FragmentAnswerPage(viewModel, this)
		fragmentAnswerEndPage = FragmentAnswerEndPage(this)

		//static init ui
		supportFragmentManager.beginTransaction()
			.replace(R.id.frame_content, fragmentAnswerPage, "PAGE").commit()
	}

	override fun observeBackEnabled(callback: (Boolean) -> Unit) {
		backEnabled = false
		viewModel.postAnswers {
			backEnabled = true
			callback(it)
		}
	}
}
