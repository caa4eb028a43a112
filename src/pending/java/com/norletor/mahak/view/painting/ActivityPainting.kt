/*
 * Shows a single painting through a PaintingViewModel built for the id in the arg.PAINTING_ID
 * extra. onCreate builds ActivityPaintingUI, then observes two LiveData streams. Metadata fills or
 * clears the image, author, flag, rating and date views, while fetch state drives the progress
 * indicator and error toasts. The activity also serves as the UI's ContentActionListener, opening
 * the gallery on image taps and sending ratings through the view model. ui and viewModel are set
 * in onCreate, so the listener callbacks depend on it having run.
 */
package com.norletor.mahak.view.painting

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.lifecycle.Observer
import app.base.BaseActivity
import coil.load
import com.norletor.mahak.R
import com.norletor.mahak.model.AgeGroup
import com.norletor.mahak.core.data.model.FetchState
import com.norletor.mahak.model.Metadata
import com.norletor.mahak.view.other.gallery.ActivityGallery
import helpers.ResourceHelper
import listeners.ContentActionListener
import org.jetbrains.anko.imageResource
import providers.ViewModels
import utils.DateUtils
import viewmodel.PaintingViewModel
import app.viewmodel.ProducerViewModelFactory as ViewModelFactory
import java.util.Locale

class ActivityPainting : BaseActivity(), ContentActionListener {
    private lateinit var viewModel: PaintingViewModel
    private lateinit var ui: ActivityPaintingUI

    /**
     * Chooses the adult theme variant when AgeGroup.isAdault accepts the given resId, otherwise
     * the default no-action-bar theme.
     */
    override fun getThemeResId(resId: Int): Int {
        return if (AgeGroup.isAdault(resId))
            R.style.AppTheme_Adault_NoActionBar
        else
            R.style.AppTheme_NoActionBar
    }

    override fun onItemClick(v: View, url: String?) {
        ActivityGallery.start(this, v, url)
    }

    /**
     * isRating is raised before the request and lowered when the callback runs, whether or not a
     * rate came back. Only a non-null result updates the metadata and sets RESULT_OK, so the
     * caller can see that a rating changed.
     */
    override fun onRatingRequested(rateValue: Int, metadata: Metadata) {
        metadata.isRating = true
        viewModel.sendRate(this, 3, viewModel.rateRequest, rateValue) { rate ->
            metadata.isRating = false
            rate?.let {
                metadata.myRate = it.myRate
                metadata.rate = it.average
                metadata.rateCount = it.count
                setResult(Activity.RESULT_OK)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing extra yields id 0, which is still handed to the view model.
        val id = intent.getLongExtra("arg.PAINTING_ID", 0)

        ui = ActivityPaintingUI(this, this)
        // Bind this activity ui
        setContentView(ui.rootLayout)

        viewModel = ViewModels.obtain(this, PaintingViewModel::class, ViewModelFactory { PaintingViewModel(id) })
        // Bind to painting metadata update
        viewModel.metadataLiveData.observe(
            this,
            Observer {
                ui.metadata = it
                // Progress is hidden on every emission, including null.
                ui.progressbar.visibility = View.GONE

                // Null metadata resets every view, leaving the rating bar at zero and interactive.
                if (it == null) {
                    // Content
                    ui.imgPic.setImageDrawable(null)
                    // User view
                    ui.imgAvatar.setImageDrawable(null)
                    ui.txtName.text = null
                    ui.txtDesc.text = null
                    ui.txtDate.text = null

                    // Rating
                    ui.txtRate.text = null
                    ui.txtRateCount.text = null
                    ui.ratingBar.setSelectedRating(0)
                    ui.ratingBar.interactive = true
                    ui.ratingIndicator.rating = 0f
                } else {
                    // Set content image
                    val uri = it.attachments?.firstOrNull()?.uri
                    // uri is null when attachments is null or empty.
                    ui.imgPic.load(uri) {
                        crossfade(true)
                    }

                    // Set user image view
                    val userData = it.user
                    // The user's default icon serves as both placeholder and error image, and the
                    // avatar is cropped to a circle.
                    ui.imgAvatar.load(userData.avatar) {
                        error(userData.defaultIconResId)
                        placeholder(userData.defaultIconResId)
                        transformations(DateUtils.circleCrop)
                    }
                    ui.txtName.text = userData.fullName
                    // Show flag icon
                    if(userData.country == null) {
                        ui.imgFlag.visibility = View.GONE
                    } else {
                        // Look up the flag drawable for the user's country
                        val iconResId = ResourceHelper.getDrawableId(
                            ui.context,
                            "flag_${userData.country!!.lowercase(Locale.ENGLISH)}"
                        )
                        // Check reference value is exist in resource
                        if(iconResId <= 0) {
                            ui.imgFlag.visibility = View.GONE
                        } else {
                            // Set reference value as icon resource
                            ui.imgFlag.imageResource = iconResId
                            ui.imgFlag.visibility = View.VISIBLE
                        }
                    }

                    // Set rate view
                    ui.onChangedRate(it.rate)
                    ui.onChangedRateCount(it.rateCount)
                    ui.onChangedRating(it.isRating)
                    ui.onChangedMyRate(it.myRate)

                    // Set content desc
                    ui.txtDesc.text = it.desc

                    // Creation date
                    ui.txtDate.text = DateUtils.formatDate(it.createdAt * 1000)

                    // Attach listeners
                    it.setPropertyChangedListener(ui)
                }
        })

        // Bind fetch status change event
        viewModel.fetchStateLiveData.observe(this, Observer { onChangeFetchState(it) })
    }

    /**
     * Only LOADING shows the progress indicator. NO_CONNECTION and FAILED hide it and show a long
     * toast, each with its own message. SUCCESS and FINISHED just hide it, and any other status
     * leaves it unchanged.
     */
    private fun onChangeFetchState(fetchState: FetchState) {
        when (fetchState.status) {
            FetchState.Status.NO_CONNECTION -> {
                ui.updateProgressVisibility(false)
                Toast.makeText(this, R.string.connection_error_internet, Toast.LENGTH_LONG).show()
            }
            FetchState.Status.SUCCESS -> {
                ui.updateProgressVisibility(false)
            }
            FetchState.Status.FAILED -> {
                ui.updateProgressVisibility(false)
                Toast.makeText(this, R.string.connection_error_server, Toast.LENGTH_LONG).show()
            }
            FetchState.Status.LOADING -> {
                ui.updateProgressVisibility(true)
            }
            FetchState.Status.FINISHED -> {
                ui.updateProgressVisibility(false)
            }
            else -> {
            }
        }
    }

}
