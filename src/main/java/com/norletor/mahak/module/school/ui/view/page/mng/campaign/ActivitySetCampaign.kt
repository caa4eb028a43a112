/*
 * Screen for creating or editing a campaign. start packs the page, class and campaign ids into the
 * intent. onCreate reads them back, builds ActivitySetCampaignUI and gets a CampaignViewModel for
 * those ids. The view model's campaign, element list and fetch state are observed and forwarded to
 * the UI. As CampaignListener the activity handles save, pickImage and close from the UI. A picked
 * image becomes ui.imageFile. save locks the UI, submits the campaign with that image, and unlocks
 * when the result arrives, closing on success or toasting the message.
 */
package com.norletor.mahak.module.school.ui.view.page.mng.campaign

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Toast

import app.base.ui.BaseThemedActivity
import app.lesson.viewmodel.CampaignViewModel

import com.norletor.mahak.core.data.model.FetchState
import com.norletor.mahak.core.data.model.Respond
import com.norletor.mahak.module.picker.model.MediaOptions
import com.norletor.mahak.module.picker.ui.image.view.ActivityImagePicker

import listeners.CampaignListener
import media.PickedMediaFile
import app.page.model.PageElement

import school.model.CampaignItem

import java.io.File

class ActivitySetCampaign : BaseThemedActivity(), CampaignListener {

    companion object launcher {
        /**
         * The extra keys here must match the ones read in onCreate, or the ids arrive as 0.
         */
        fun start(context: Context, pageId: Long, classId: Long, campaignId: Long) {
            val intent = Intent(context, ActivitySetCampaign::class.java)
                    .putExtra("extra.PAGE_ID", pageId)
                    .putExtra("extra.CLASS_ID", classId)
                    .putExtra("extra.CAMPAIGN_ID", campaignId)
            context.startActivity(intent)
        }
    }

    private lateinit var ui: ActivitySetCampaignUI
    private lateinit var viewModel: CampaignViewModel
    /**
     * Created on first pick. It asks the picker for a 2:1 crop, for example 2000 by 1000.
     */
    private val mediaOptions by lazy {
        MediaOptions(
            aspectRatioX = 2,
            aspectRatioY = 1
        )
    }
    /**
     * Registered as a field initializer because AndroidX result launchers must be registered
     * before the activity reaches STARTED.
     */
    private val imagePicker = ActivityImagePicker.registerForResult(this) { onImagePicked(it) }

    private fun onImagePicked(picked: PickedMediaFile?) {
        // A cancelled pick (null result) or a missing path returns early and keeps any image
        // chosen before.
        val file = picked?.path?.let(::File) ?: return
        ui.imageFile = file
    }

    private fun onChangedElementsFetchState(state: FetchState?) {
        ui.setFetchState(state)
    }

    private fun onLoadCampaign(campaign: CampaignItem?) {
        ui.setCampaign(campaign)
    }

    private fun onLoadUserElements(elements: List<PageElement>?) {
        // A null list from the view model is shown as an empty list.
        ui.setElements(elements.orEmpty())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Missing extras default to 0.
        val pageId = intent.getLongExtra("extra.PAGE_ID", 0)
        val classId = intent.getLongExtra("extra.CLASS_ID", 0)
        val campaignId = intent.getLongExtra("extra.CAMPAIGN_ID", 0)
        // A positive campaignId means edit mode. A campaignId of 0, including a missing extra,
        // means a new campaign.
        ui = ActivitySetCampaignUI(
            this,
            campaignId > 0,
            this
        )
        setContentView(ui.root)
        viewModel = CampaignViewModel.get(this, pageId, classId, campaignId)
        viewModel.observe(this, ::onLoadCampaign)
        viewModel.observeItems(this, ::onLoadUserElements)
        viewModel.observeFetchState(this, ::onChangedElementsFetchState)
    }

    override fun save() {
        // When the UI yields no campaign, nothing is submitted and the UI stays unlocked.
        val campaign = ui.getCampaign() ?: return
        // Locked before submitting, so the UI stays locked until onSaveResult runs.
        ui.setLocked(true)
        viewModel.submitCampaign(campaign, ui.imageFile, ::onSaveResult)
    }

    private fun onSaveResult(respond: Respond<Any?>) {
        if (respond.isSuccess) {
            finishAfterTransition()
        } else {
            // On failure with a null message no toast appears, but the UI is still unlocked below.
            respond.message?.let {
                Toast.makeText(this, it, Toast.LENGTH_SHORT).show()
            }
        }
        // Runs in both branches, including after finishAfterTransition on success.
        ui.setLocked(false)
    }

    override fun pickImage() {
        imagePicker.launch(mediaOptions)
    }

    override fun close() {
        finishAfterTransition()
    }

    private var defaultBackEnabled = true

    /**
     * Passes to the base implementation only while defaultBackEnabled is true. Otherwise the call
     * does nothing.
     */
    override fun finishWithTransition() {
        if(defaultBackEnabled) super.finishWithTransition()
    }
}
