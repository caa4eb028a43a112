/*
 * Shows one competition, chosen by an ID taken from the launching intent and passed to the view
 * model through a factory. onCreate subscribes to the view model's fetch state and competition
 * values. Each new competition fills the banner, description, deadline or expiry notice, winners,
 * award pictures, sources and comment section of ActivityCompetitionUI. The UI calls back through
 * CompetitionCallback to open winners or comments, or to submit an answer after a connectivity
 * check. Leaving the screen pauses the player, and destroying it stops the player and deletes the
 * cache directory.
 */
package com.norletor.mahak.view.competition

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import an.g_2
import app.base.BaseActivity
import c5.x_2
import coil.load
import com.norletor.mahak.R
import com.norletor.mahak.model.AgeGroup
import com.norletor.mahak.core.data.model.FetchState
import com.norletor.mahak.view.other.winners.ActivityWinners
import contest.AnswerCallback
import contest.CompetitionCallback
import contest.DeadlineCountdown
import contest.PicLoadListener
import action.runChecked
import extensions.obtainViewModel
import helper.registerLauncher
import java.io.File
import mc.b0_2
import n9.t0_2
import q4.g1_2
import result.ResultParser
import ui.getContext
import util.DateFormatter
import util.LauncherContract
import viewmodel.CompetitionViewModel
import viewmodel.CompetitionViewModelCreator
import viewmodel.SubmitAnswerTask
import app.viewmodel.ProducerViewModelFactory as ViewModelFactory
import widget.RoundedImageView

class ActivityCompetition: BaseActivity(), CompetitionCallback {
    lateinit var ui: ActivityCompetitionUI
    lateinit var viewModel: CompetitionViewModel

    /**
     * Age groups that count as adult get the adult theme variant, and all others get the default
     * theme.
     */
    override fun getThemeResId(ageGroup: Int): Int {
        return if (AgeGroup.isAdault(ageGroup)) R.style.AppTheme_Adault_NoActionBar else R.style.AppTheme_NoActionBar
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val ui = ActivityCompetitionUI(this, this)
        this.ui = ui
        setContentView(ui.rootView)

        // A missing extra gives 0L, and that ID still goes to the view model creator.
        val competitionId = intent.getLongExtra("extra_COMPETITION_ID", 0L)
        val factory = ViewModelFactory(CompetitionViewModelCreator(competitionId))
        val viewModel = obtainViewModel(CompetitionViewModel::class, factory)
        this.viewModel = viewModel

        viewModel.fetchState.e(this, ::onChangedFetchState)
        viewModel.competition.e(this) {
            ui.competition = it
            // A null value returns early and leaves the views as they were; ui.competition is
            // still set to null, so the progress bar shows again during the next load.
            if (it == null) return@e

            ui.progressBar.setVisibility(View.GONE)
            ui.translator.b()

            ui.txtTitle.setText(it.title)
            // Timestamps are stored in seconds and scaled to milliseconds, so createdAt 60 becomes
            // 60000.
            ui.txtDate.setText(DateFormatter.format(it.createdAt * 1000L))
            if (it.pic.isNullOrEmpty()) {
                ui.imgPic.setVisibility(View.GONE)
            } else {
                ui.imgPic.setVisibility(View.VISIBLE)
                ui.imgPic.load(it.pic) {
                    crossfade(300)
                    listener(PicLoadListener(ui))
                }
            }
            if (it.video.isNullOrEmpty()) {
                ui.videoView.setVisibility(View.GONE)
            } else {
                ui.player.I1(t0_2.b(it.video))
                ui.videoView.setVisibility(View.VISIBLE)
            }
            // This check must run after both media branches: the banner stays if either the video
            // or the image is visible, and is hidden when both are missing.
            ui.bannerLyt.setVisibility(if (ui.videoView.getVisibility() == View.VISIBLE || ui.imgPic.getVisibility() == View.VISIBLE) View.VISIBLE else View.GONE)
            val desc = it.description?.trim()
            ui.txtDesc.setText(desc)
            if (desc.isNullOrEmpty()) {
                ui.txtMore.setVisibility(View.GONE)
            } else {
                // Posting runs the toggle only after the text set above has been applied to
                // txtDesc.
                ui.txtDesc.post { ui.toggleShowFullContent() }
            }
            ui.markdownRenderer.setMarkdown(it.markdown?.trim())

            val now = System.currentTimeMillis()
            // An expireDate of 0 or less means no deadline section. Otherwise, an expireDate of
            // 100 is compared as 100000 ms against now: the countdown and answer button show while
            // it is still ahead, and both expiry labels show once it has passed.
            if (it.expireDate > 0) {
                ui.lytDeadline.setVisibility(View.VISIBLE)
                if (it.expireDate * 1000 > now) {
                    ui.txtExpire.setVisibility(View.GONE)
                    ui.txtExpire2.setVisibility(View.GONE)
                    ui.lytDeadlineCounter.setVisibility(View.VISIBLE)
                    ui.btnAnswer.setVisibility(View.VISIBLE)
                    g1_2.a(ui.translator, DeadlineCountdown(it, ui))
                } else {
                    ui.btnAnswer.setVisibility(View.GONE)
                    ui.lytDeadlineCounter.setVisibility(View.GONE)
                    ui.txtExpire.setVisibility(View.VISIBLE)
                    ui.txtExpire2.setVisibility(View.VISIBLE)
                }
            } else ui.lytDeadline.setVisibility(View.GONE)

            // competition winners
            if (it.resultDate > 0 && now  > it.expireDate * 1000) {
                ui.lytDeadline.setVisibility(View.GONE)
                if (it.winnerPic.isNullOrEmpty()){
                    ui.lytWinners.setVisibility(View.GONE)
                } else {
                    ui.lytWinners.setVisibility(View.VISIBLE)
                    ui.imgWinnerPic.load(it.winnerPic)
                }
            }

            //Extra pictures
            if (it.extraPic.isNullOrEmpty()) {
                ui.lytAward.setVisibility(View.GONE)
            } else {
                // Clearing first keeps repeated emissions from stacking duplicate images.
                ui.lytAwardPics.removeAllViews()
                ui.lytAward.setVisibility(View.VISIBLE)
                it.extraPic.forEach { pic ->
                    val imgView = RoundedImageView(ui.context).apply {
                        scaleType = ImageView.ScaleType.CENTER_CROP
                        setRadius(g_2.q(context, 10f))
                        load(pic)
                    }
                    ui.lytAwardPics.addView(imgView, LinearLayout.LayoutParams(-1, ui.awardPicHeight).apply {
                        // The same pixel value becomes both the bottom margin and the top margin.
                        topMargin = g_2.p(ui.context, 8).also { bottomMargin = it }
                    })
                }
            }

            // Add source
            if (it.sources.isNullOrEmpty()) {
                ui.lytSources.setVisibility(View.GONE)
            } else {
                ui.lytSources.setVisibility(View.VISIBLE)
                // The list is replaced in place, not appended to, before the adapter is notified.
                ui.sources.clear()
                ui.sources.addAll(it.sources)
                ui.sourcesAdapter.f()
            }

            ui.txtCommentCount.setText("${it.commentCount}")
            // The comment section shows only when commentingState is exactly 0.
            ui.lytComment.setVisibility(if (it.commentingState == 0) View.VISIBLE else View.GONE)
        }
    }

    override fun onDestroy() {
        x_2.a_2.a(this).stop()
        // Deletes everything under the external cache directory, or under the internal cache
        // directory when there is no external one.
        File(getContext().externalCacheDir?.absolutePath ?: getContext().cacheDir.absolutePath).deleteRecursively()
        super.onDestroy()
    }

    override fun onPause() {
        val player = x_2.a_2.a(this)
        // Any exception from the player call is swallowed so that super.onPause always runs.
        runCatching {
            player.s0(false)
        }
        super.onPause()
    }

    /**
     * Parent type 1 and the view model's competition ID identify the parent, and extraId travels
     * under the DATE key.
     */
    override fun openWinners(extraId: Long, title: String?) {
        startActivity(
            Intent(this, ActivityWinners::class.java)
                .putExtra("extra.PARENT_TYPE", 1)
                .putExtra("extra.PARENT_ID", viewModel.competitionId)
                .putExtra("extra.TITLE", title)
                .putExtra("extra.DATE", extraId)
        )
    }

    override fun openComments() {
        launcher.launch(
            Intent(this, ActivityCompetitionComments::class.java)
                .putExtra("extra.COMPETITION_ID", viewModel.competitionId)
        )
    }

    /**
     * Registered as a property initializer, so it exists before the activity starts; the result
     * handler does nothing.
     */
    private val launcher: ActivityResultLauncher<Intent> =
        registerLauncher({ }, LauncherContract(ResultParser))

    override fun submitAnswer() {
        runChecked {
            // When offline, the user gets a toast and the button stays enabled.
            if (!isConnectionAvailable()) {
                Toast.makeText(this, R.string.connection_error_internet, Toast.LENGTH_SHORT).show()
                return@runChecked
            }

            // The button is disabled before the task is queued, so further taps cannot submit
            // again while it runs.
            ui.btnAnswer.setEnabled(false)
            b0_2.o(viewModel, SubmitAnswerTask(viewModel, AnswerCallback(this), null))
        }
    }

    // Counts only cellular or Wi-Fi connections as available
    private fun isConnectionAvailable(): Boolean {
        val connectivityManager =
            getContext().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
                ?: return false
        // Below API 23, any active network that is connected and available counts, whatever its
        // type.
        if (Build.VERSION.SDK_INT < 23) {
            val activeNetworkInfo = connectivityManager.activeNetworkInfo
            return activeNetworkInfo != null && activeNetworkInfo.isConnected && activeNetworkInfo.isAvailable
        }
        // A missing active network or missing capabilities both count as no connection.
        val activeNetwork = connectivityManager.activeNetwork ?: return false
        val networkCapabilities = connectivityManager.getNetworkCapabilities(activeNetwork) ?: return false
        return networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ||
            networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
    }

    private fun onChangedFetchState(state: FetchState) {
        when (state.status) {
            // During loading the spinner shows only while no competition has been shown yet, so
            // reloads do not cover content already on screen.
            FetchState.Status.LOADING ->
                ui.progressBar.setVisibility(if (ui.competition == null) View.VISIBLE else View.GONE)

            else -> ui.progressBar.setVisibility(View.GONE)
        }
    }
}
