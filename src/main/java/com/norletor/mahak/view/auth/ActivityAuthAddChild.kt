package com.norletor.mahak.view.auth

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import app.base.ui.BaseThemedActivity
import app.config.ResourceIds
import app.sync2.MemberSyncViewModel
import app.picker.city.showCityPickerFromActivity
import com.norletor.mahak.module.picker.agegroup.ui.view.ActivitySelectAgeGroup
import com.norletor.mahak.module.picker.model.MediaOptions
import com.norletor.mahak.module.picker.ui.image.view.ActivityImagePicker
import com.norletor.mahak.view.user.SheetPickCountry
import sms.DownloadCallback
import java.io.File

/**
 * Adds a child account under the signed-in parent (the drawer's add-member button). The form is
 * ActivityAuthAddChildUI; its pickers answer through the launchers below, and the filled form is
 * sent through MemberSyncViewModel.
 */
class ActivityAuthAddChild : BaseThemedActivity(), DownloadCallback {

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, ActivityAuthAddChild::class.java))
        }
    }

    private lateinit var ui: ActivityAuthAddChildUI
    private lateinit var viewModel: MemberSyncViewModel

    // A null result (the picker closed without a choice) keeps the current value.
    private val imagePicker = ActivityImagePicker.register(this) { file -> file?.let { ui.setAvatar(it) } }
    private val ageGroupPicker = ActivitySelectAgeGroup.launch(this) { ageGroup -> ageGroup?.let { ui.setAgeGroup(it) } }
    private val countryPicker = SheetPickCountry.register(this) { country -> country?.let { ui.setCountry(it.name, it.code) } }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ui = ActivityAuthAddChildUI(this, this)
        setContentView(ui.rootView)
        viewModel = MemberSyncViewModel.get(this)
    }

    /** The avatar was tapped. */
    override fun onDismiss() {
        imagePicker.launch(MediaOptions())
    }

    /** The age group field was tapped. */
    override fun onError() {
        ageGroupPicker.launch(Unit)
    }

    /** The country field was tapped. */
    override fun onComplete() {
        countryPicker.launch(Unit)
    }

    /** The city field was tapped. */
    override fun onStart2() {
        showCityPickerFromActivity { ui.setLocation(it) }
    }

    /** The form was submitted: avatar, names, gender, age group, birth date (seconds), country and city. */
    override fun onFileReady(
        file: File?, versionName: String?, fileName: String?, versionCode: Int,
        size: String?, fileSize: Long, contentType: String?,
        isRequired: String?, extension: String?, checksum: String?
    ) {
        ui.setLoading(true)
        viewModel.syncMember(
            file, versionName ?: "", fileName, versionCode, size ?: "", fileSize,
            contentType, isRequired, extension, checksum
        ) { success ->
            ui.setLoading(false)
            if (success) {
                setResult(Activity.RESULT_OK)
                finishWithTransition()
            } else {
                Toast.makeText(this, ResourceIds.errorMessage, Toast.LENGTH_SHORT).show()
            }
        }
    }
}
