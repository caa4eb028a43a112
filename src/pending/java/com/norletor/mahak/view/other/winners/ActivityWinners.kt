/*
 * Shows the winners for one parent item, identified by a type and an id from the launching intent,
 * together with a title. onCreate builds the view from ActivityWinnersUI and obtains a
 * WinnersViewModel bound to that id and type. It then reacts to two streams from the view model:
 * winner data, which rebuilds the picture and name lists, and fetch state, which drives the
 * progress bar and the retry message. The data callback stores each delivery on the UI. The state
 * handling relies on that stored value to show the spinner and the error view only while nothing
 * has loaded.
 */
package com.norletor.mahak.view.other.winners

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.o_2
import app.base.BaseActivity
import com.norletor.mahak.R
import com.norletor.mahak.model.AgeGroup
import com.norletor.mahak.core.data.model.FetchState
import com.norletor.mahak.model.WinnersData
import app.viewmodel.ProducerViewModelFactory as ViewModelFactory
import viewmodel.WinnersViewModel
import widget.RoundedImageView

class ActivityWinners : BaseActivity() {

    companion object {
        private const val EXTRA_PARENT_TYPE = "extra.PARENT_TYPE"
        private const val EXTRA_PARENT_ID = "extra.PARENT_ID"
        private const val EXTRA_TITLE = "extra.TITLE"
        private const val EXTRA_DATE = "extra.DATE"

        /**
         * Always stores 0 as the date, so a screen opened this way hands 0 to the UI's date line.
         */
        fun createIntent(context: Context?, parentType: Int, parentId: Long, title: String?) =
            Intent(context, ActivityWinners::class.java)
                .putExtra(EXTRA_PARENT_TYPE, parentType)
                .putExtra(EXTRA_PARENT_ID, parentId)
                .putExtra(EXTRA_TITLE, title)
                .putExtra(EXTRA_DATE, 0L)

        fun start(context: Context, parentType: Int, parentId: Long, title: String?) {
            context.startActivity(
                createIntent(
                    context,
                    parentType,
                    parentId,
                    title
                )
            )
        }
    }

    lateinit var ui: ActivityWinnersUI
    lateinit var viewModel: WinnersViewModel


    /**
     * Adult age groups get the adult variant of the no-action-bar theme; every other group gets
     * the default one.
     */
    override fun themeForAgeGroup(ageGroup: Int): Int {
        return if (AgeGroup.isAdault(ageGroup)) {
            R.style.AppTheme_Adault_NoActionBar
        } else {
            R.style.AppTheme_NoActionBar
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val parentType = intent.getIntExtra(EXTRA_PARENT_TYPE, 0)
        val parentId = intent.getLongExtra(EXTRA_PARENT_ID, 0L)
        // A missing title becomes an empty string because ActivityWinnersUI takes a non-null
        // title.
        val title = intent.getStringExtra(EXTRA_TITLE) ?: ""
        val date = intent.getLongExtra(EXTRA_DATE, 0L)

        // The retry lambda reads viewModel only when invoked, which is on a click after the
        // assignment below, so building the UI first does not read the lateinit field early.
        ui = ActivityWinnersUI(this, title, date) {
            viewModel.fetch()
        }
        setContentView(ui.root)

        // The constructor receives the id first, then the type.
        val factory = ViewModelFactory { WinnersViewModel(parentId, parentType) }
        viewModel = dc.a_2.i0(this, WinnersViewModel::class, factory) as WinnersViewModel

        viewModel.winnersData.e(this) { data: WinnersData? ->
            ui.winnersData = data
            // Both containers are emptied on every delivery so that a repeated or refreshed value
            // does not append duplicates.
            ui.lytWinnersPic.removeAllViews()
            ui.lytWinners.removeAllViews()
            // Null data leaves both lists empty and clears the heading.
            if (data == null) {
                ui.txtWinnersTitle.text = null
            } else {
                data.pics?.forEach { pic ->
                    val imageView = RoundedImageView(ui.context)
                    imageView.setRadius(ui.picRadius)
                    imageView.scaleType = ImageView.ScaleType.CENTER_CROP
                    val imageLoader = r3.a_2.g(imageView.context)
                    val request = b4.h_2.a_2(imageView.context)
                    request.c = pic
                    request.g(imageView)
                    imageLoader.a(request.a())
                    // Each picture spans the full width at picHeight, a third of the usable screen
                    // width, with spacing above and below.
                    val params = LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ui.picHeight
                    )
                    params.topMargin = ui.spacing
                    params.bottomMargin = ui.spacing
                    ui.lytWinnersPic.addView(imageView, params)
                }
                ui.txtWinnersTitle.text = data.winnerTitle
                // Adds one plain TextView per winner, showing the winner's full name; a null list
                // adds none.
                data.winners?.forEach { winner ->
                    val view = TextView(ui.context)
                    o_2.X(view, ui.spacing)
                    view.text = winner.user.fullName
                    ui.lytWinners.addView(
                        view,
                        ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT
                        )
                    )
                }
            }
        }
        viewModel.state.e(this) { onChangedFetchState(it) }
    }

    /**
     * Maps fetch state onto the progress and message views. The error message and retry button
     * appear only when no winners data has arrived, so a failure on refresh leaves the loaded list
     * on screen without an error.
     */
    private fun onChangedFetchState(fetchState: FetchState) {
        when (fetchState.status) {
            FetchState.Status.FAILED -> {
                ui.setProgressVisible(false)
                ui.setMessage(fetchState.message ?: "", ui.winnersData == null)
            }
            FetchState.Status.NO_CONNECTION -> {
                ui.setProgressVisible(false)
                ui.setMessage(getString(R.string.connection_error_internet), ui.winnersData == null)
            }
            FetchState.Status.LOADING -> {
                // The spinner shows only for the first load; a reload over existing data runs
                // without it.
                ui.setProgressVisible(ui.winnersData == null)
                ui.setMessage("", false)
            }
            else -> {
                // Every other status hides both the progress bar and the retry view.
                ui.setProgressVisible(false)
                ui.setMessage("", false)
            }
        }
    }
}
