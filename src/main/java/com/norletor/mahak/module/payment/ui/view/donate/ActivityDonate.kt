/*
 * Shows one donation page and pays a chosen amount. onCreate builds ActivityDonateUI, passing it
 * the video player and a pay callback, then creates a DonateVM for the donate id taken from the
 * intent. Two LiveData observers drive the screen: fetchState toggles the progress bar, and donate
 * fills the title, picture, video, description, extra pictures and amount buttons. The player is
 * paused in onPause and stopped in onDestroy, where the cache directory is also deleted.
 */
package com.norletor.mahak.module.payment.ui.view.donate

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.core.widget.TextViewCompat

import app.base.BaseActivity

import coil.load

import com.norletor.mahak.R
import com.norletor.mahak.core.data.model.AgeGroup
import com.norletor.mahak.core.data.model.FetchState

import extensions.obtainViewModel

import dimens.dp
import layout.dpf

import drawable.selectorDrawable

import java.io.File

import extensions.onClick

import media.VideoUrlParser

import org.jetbrains.anko.textView

import player.VideoPlayer

import styles.setTextColorRes

import ui.getContext

import viewmodel.DonateVM
import viewmodel.ViewModelInitializer

import widget.RoundedImageView

class ActivityDonate: BaseActivity() {

    /**
     * Picks the adult theme variant when AgeGroup says the age is in that group; otherwise it uses
     * the default no-action-bar theme.
     */
    override fun getThemeRes(age: Int): Int {
        return if (AgeGroup.isAdault(age)) R.style.AppTheme_Adault_NoActionBar
        else R.style.AppTheme_NoActionBar
    }

    lateinit var ui: ActivityDonateUI
    lateinit var viewModel: DonateVM

    /**
     * The player is created once, on first access, which happens when onCreate passes it to the
     * UI.
     */
    private val player by lazy {
        VideoPlayer.create(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setFullScreen(fullScreen = true)

        ui = ActivityDonateUI(context = this, videoPlayer = player,  { amount -> payDonate(amount) })
        setContentView(ui.rootLayout)

        // Any id that is not positive becomes null: a missing extra reads as 0L, so DonateVM(null)
        // is created.
        val donateId = intent.getLongExtra("extra.DONATE_ID", 0L).run { if (this > 0L) this else null }

        viewModel = obtainViewModel(this, DonateVM::class, ViewModelInitializer { DonateVM(donateId) })

        viewModel.fetchState.observe(this, ::onChangedFetchState)
        // ui.donate is assigned before the null check, so onChangedFetchState can see whether
        // content has already arrived.
        viewModel.donate.observe(this) { donate ->
            ui.donate = donate
            donate?.let {
                ui.progressBar.visibility = View.GONE
                ui.txtTitle.text = it.title
                ui.imgPic.load(it.pic)
                if (it.video.isNullOrEmpty()) ui.videoView.visibility = View.GONE
                else {
                    ui.videoPlayer.setMediaItem(VideoUrlParser.parse(it.video!!))
                    ui.videoView.visibility = View.VISIBLE
                }
                ui.txtDesc.text = it.description
                // post defers hiding the expand control until after the description text has been
                // laid out.
                ui.txtDesc.post {
                    ui.lessMoreTextView.visibility = View.GONE
                }

                if (it.extraPic.isNullOrEmpty()) ui.lytExtraPics.visibility = View.GONE
                else {
                    ui.lytExtraPics.apply {
                        // Clearing first means a re-emitted donate replaces the pictures instead
                        // of appending duplicates.
                        removeAllViews()
                        visibility = View.VISIBLE
                        it.extraPic!!.forEach { pic ->
                            addView(RoundedImageView(ui.context).apply {
                                scaleType = ImageView.ScaleType.CENTER_CROP
                                radius = context.dpf(10f)
                                load(pic)
                            }, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ui.thumbnailHeight).apply {
                                topMargin = ui.context.dp(8)
                                bottomMargin = ui.context.dp(8)
                            })
                        }
                    }
                }

                ui.lytAmounts.apply {
                    // Rebuilds the amount buttons from scratch on each emission; a null amounts
                    // list leaves the container empty.
                    removeAllViews()
                    it.amounts?.forEach { amount ->
                        textView {
                            background = selectorDrawable { }
                            TextViewCompat.setTextAppearance(this, R.style.TextViewAppearance_Medium)
                            setTextColorRes(R.color.donate_text_state_color)
                            text = amount.title
                            gravity = Gravity.CENTER
                            // Selecting an amount is delegated to the UI, which owns the selected
                            // state.
                            onClick { ui.selectAmount(amount) }
                        }.apply {
                            layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, context.dp(48)).apply {
                                topMargin = context.dp(8)
                                bottomMargin = context.dp(8)
                            }
                        }
                    }
                }
            }
        }
    }

    override fun onDestroy() {
        player.stop()
        // Delete the cache directory, falling back to the internal one
        File(getContext().externalCacheDir?.absolutePath ?: getContext().cacheDir.absolutePath).deleteRecursively()
        super.onDestroy()
    }

    override fun onPause() {
        // Any exception thrown while pausing is swallowed, so super.onPause still runs.
        runCatching {
            player.setPlayWhenReady(false)
        }
        super.onPause()
    }

    private fun payDonate(paymentUserAmount: Int) {
        // Calls updatePayButtonEnabled(true) before the request, and the view model callback later
        // calls it with false.
        ui.updatePayButtonEnabled(true)
        viewModel.payDonate(paymentUserAmount) { ui.updatePayButtonEnabled(false) }
    }

    private fun onChangedFetchState(state: FetchState) {
        when (state.status) {
            FetchState.Status.LOADING -> {
                // While loading, the spinner shows only if no donate data has arrived yet, so a
                // refresh keeps the existing content on screen.
                ui.progressBar.visibility = if (ui.donate == null) View.VISIBLE else View.GONE
            }
            else -> {
                ui.progressBar.visibility = View.GONE
            }
        }
    }

    companion object {
        const val DEFAULT_STATE = 0

        /**
         * Launches the screen without the donate id extra, so the view model receives a null id.
         */
        fun start(context: Context) = context.startActivity(Intent(context, ActivityDonate::class.java))

    }
}
