/*
 * Shows a single work with its author, flag, date, rating and image, video or file link, all
 * driven by the `work` LiveData of a `WorkViewModel`. `onCreate` reads the page id, work id, type
 * and review flag from intent extras written by `Starter` under the same keys. It then builds the
 * UI and obtains the view model, so both exist before the observer fires. Each emission either
 * clears every bound view or fills them from the work. User actions return through the
 * `WorkActions` callbacks: submit and rate go through the view model with result callbacks, while
 * image and video clicks start other activities.
 */
package com.norletor.mahak.view.other.works

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import app.base.BaseActivity
import coil.load
import com.norletor.mahak.R
import com.norletor.mahak.model.AgeGroup
import com.norletor.mahak.core.data.model.Rate
import com.norletor.mahak.model.Work
import com.norletor.mahak.view.other.gallery.ActivityGallery
import com.norletor.mahak.view.reader.video.ActivityPlayerVideo
import dialogs.showSheet
import formats.avatarTransformation
import formats.toDate
import extensions.obtainViewModel
import player.VideoPlayer
import resources.getResId
import tasks.launch
import viewmodels.RateWorkAction
import viewmodels.SubmitWorkAction
import viewmodels.ViewModelInitializer
import viewmodels.WorkViewModel
import viewmodels.WorkViewModelFactory
import works.RateSheet
import works.SubmitCallback
import works.WorkActions
import java.util.Locale

class ActivityWork : BaseActivity(), WorkActions {

    companion object {
        /**
         * Fallback for missing id extras, so an absent page or work id reads as 0.
         */
        const val DEFAULT_ID = 0
    }

    private lateinit var viewModel : WorkViewModel
    private lateinit var ui : ActivityWorkUI

    /**
     * The extra keys here must match the ones `onCreate` reads, and the ids must stay `Long`
     * because they are read back with `getLongExtra`.
     */
    object Starter {
        fun start(context: Context, pageId: Long, workId: Long, type: Int, canReview: Boolean) {

            val intent = Intent(context, ActivityWork::class.java)
                    .putExtra("arg.PAGE_ID", pageId)
                    .putExtra("arg.WORK_ID", workId)
                    .putExtra("arg.WORK_TYPE", type)
                    .putExtra("arg.WORK_CAN_REVIEW", canReview)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val pageId = intent.getLongExtra("arg.PAGE_ID", DEFAULT_ID.toLong())
        val workId = intent.getLongExtra("arg.WORK_ID", DEFAULT_ID.toLong())
        val type = intent.getIntExtra("arg.WORK_TYPE", 0)
        val canReview = intent.getBooleanExtra("arg.WORK_CAN_REVIEW", false)

        // The activity is passed as the `WorkActions` listener, so UI clicks call back into the
        // overrides below.
        ui = ActivityWorkUI(this, type, canReview, this)
        setContentView(ui.rootLayout)

        viewModel = obtainViewModel( this, WorkViewModel::class,
                ViewModelInitializer(WorkViewModelFactory(this, pageId, workId, type))
        )

        viewModel.work.observe( this, Observer<Work?> { work ->

            val canReviewWork = viewModel.canReview
            ui.work = work

            // A null work resets every field and hides the rate, flag and publish-state views, so
            // nothing from an earlier emission stays on screen.
            if (work == null) {
                ui.imgAvatar.setImageDrawable( null )
                ui.txtName.text = null
                ui.txtDate.text = null
                ui.txtRateScore.text = null
                ui.ratingBar.setRate( 0 )
                ui.ratingBar.setRatingInProgress( false )
                ui.imageUrl.set( null )
                ui.mediaUrl.set( null )
                ui.fileUrl.set( null )
                ui.lytRatePublish.setVisibility( View.GONE )
                ui.imgFlag.setVisibility( View.GONE )
                ui.txtPublishState.setVisibility( View.GONE )
                return@Observer
            }

            ui.publishState.set( work.publishState )

            // Each branch sets all three URLs, so switching type leaves no old link: 0 shows `url`
            // as an image, 1 plays `url` as media with `pic` as its image, 2 offers `url` as a
            // file, and any other type shows none.
            when (work.type) {
                0 -> {
                    ui.imageUrl.set( work.url )
                    ui.mediaUrl.set( null )
                    ui.fileUrl.set( null )
                }
                1 -> {
                    ui.mediaUrl.set( work.url )
                    ui.imageUrl.set( work.pic )
                    ui.fileUrl.set( null )
                }
                2 -> {
                    ui.fileUrl.set( work.url )
                    ui.mediaUrl.set( null )
                    ui.imageUrl.set( null )
                }
                else -> {
                    ui.imageUrl.set( null )
                    ui.mediaUrl.set( null )
                    ui.fileUrl.set( null )
                }
            }

            // Inside `apply`, `avatar`, `fullName` and `country` are the user's properties.
            work.user.apply {

                ui.imgAvatar.load( avatar ) {
                    placeholder( defaultIconResId )
                    transformations( avatarTransformation )
                }

                ui.txtName.text = fullName
                if (country == null) ui.imgFlag.setVisibility( View.GONE )
                else {
                    // English lowercasing keeps the resource name independent of device locale, so
                    // "DE" becomes "flag_de"; a lookup result of 0 or less hides the flag.
                    val resName = "flag_${country!!.toLowerCase(Locale.ENGLISH)}"
                    val res = ui.context.getResId( resName )
                    if (res <= 0) ui.imgFlag.setVisibility( View.GONE )
                    else {
                        ui.imgFlag.setImageResource( res )
                        ui.imgFlag.setVisibility( View.VISIBLE )
                    }
                }
            }

            ui.reviewEnabled.set( canReviewWork )

            // The rate and publish layout appears only when all three hold: the work is published,
            // the UI is in mode 1 and review is allowed.
            ui.lytRatePublish.setVisibility( if (work.isPublished && ui.mode == 1 && canReviewWork) View.VISIBLE else View.GONE )
            // The "under review" text shows only in mode 1 with `publishState` 0; every other case
            // hides it.
            if (ui.mode == 1) {
                if ( work.publishState == 0 ) {
                    ui.txtPublishState.text = ui.context.getString( R.string.work_publish_state_review )
                    ui.txtPublishState.setVisibility( View.VISIBLE )
                }
                else ui.txtPublishState.setVisibility( View.GONE )
            }
            else ui.txtPublishState.setVisibility( View.GONE )


            ui.onChangedRating( work.isRating )
            ui.onChangedRate( work.rate )

            // `createdAt` is treated as seconds and scaled to milliseconds, e.g. 1,700,000,000
            // becomes 1,700,000,000,000.
            ui.txtDate.text = (work.createdAt * 1000).toDate()
            // Makes `ui` the listener for later property changes on this work object.
            work.propertyChangedListener = ui
        })
    }

    override fun onImageClick(v: View, url: String) {
        ActivityGallery.GalleryLauncher.launch(this, v, url)
    }

    override fun onSubmitWork(position: Int, work: Work) {
        // Callbacks are turned off before the submit action starts.
        ui.enabledCallbacks.set(false)
        viewModel.launch( SubmitWorkAction( viewModel, position, work, SubmitCallback( this )) )
    }
    override fun onWorkMenu(work: Work) {
        // No campaign is passed here, unlike the work-sets screen.
        this.showSheet(RateSheet( this, null, work))
    }
    override fun onPlayVideo(path: String) {
        val videoUri = Uri.parse( path )
        val intent = Intent(this, ActivityPlayerVideo::class.java)
        intent.data = videoUri
        intent.addFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP )
        startActivity( intent )
    }

    override fun onRateWork(score: Int, work: Work) {
        // Marks the work as rating until `RateResultCallback` clears the flag.
        work.rating = true
        val callback = RateResultCallback(work, this)
        viewModel.rate(this, 8, work.id, score, RateWorkAction(work, viewModel, callback))
    }

    override fun onDestroy() {
        // Stops the shared player instance before the activity is torn down.
        VideoPlayer.getInstance(this).stop()
        super.onDestroy()
    }
    override fun getTheme(themeId: Int): Int {
        return when (AgeGroup.isAdault(themeId)) {
            true -> R.style.AppTheme_Adault_NoActionBar
            else -> R.style.AppTheme_NoActionBar
        }
    }

    /**
     * Clears the rating flag on every result. Only a non-null rate sets `RESULT_OK` with the work
     * id and copies the rate into a new `Rate` on the work; a null result leaves the old rate.
     */
    class RateResultCallback(
            private val work: Work,
            private val activity: ActivityWork): (Rate?) -> Unit {

        override fun invoke(rate: Rate?) {
            work.rating = false
            rate?.let {
                activity.setResult( Activity.RESULT_OK, Intent().putExtra("arg.WORK_ID", work.id))
                work.rate = Rate( it.average, it.count, it.score, it.valueCount, it.myRate)
            }
        }
    }
}
