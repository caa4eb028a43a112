/*
 * Lets the user edit a profile and submits the changes with an optional avatar image. The view
 * model feeds the current user into the UI. The UserDataListener callbacks here open the country,
 * age-group or image pickers, and each picker's result is pushed back into the UI. A data change
 * sends the profile, and success closes the screen with RESULT_OK. On failure a retry dialog
 * resubmits the same data.
 */
package com.norletor.mahak.view.auth

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.base.ui.BaseThemedActivity
import com.norletor.mahak.core.data.model.FilePart
import com.norletor.mahak.core.data.model.Respond
import com.norletor.mahak.core.data.model.UserData
import com.norletor.mahak.core.ui.dialog.DialogAlert
import com.norletor.mahak.core.ui.dialog.showDialog
import com.norletor.mahak.model.Country
import com.norletor.mahak.module.picker.agegroup.ui.view.ActivitySelectAgeGroup
import com.norletor.mahak.module.picker.model.MediaOptions
import com.norletor.mahak.module.picker.ui.image.view.ActivityImagePicker
import com.norletor.mahak.view.user.SheetPickCountry
import app.base.ui.StringResourceIds
import sms.UserDataListener
import app.base.ui.StyleResourceIds
import app.sync2.ProfileViewModel
import java.io.File

class ActivityAuthProfile : BaseThemedActivity(), UserDataListener {

    private lateinit var viewModel: ProfileViewModel
    private lateinit var ui: ActivityAuthProfileUI
    /**
     * Every picker callback ignores a null result, such as when the user backs out, so the UI
     * keeps its current value.
     */
    private val imagePicker = ActivityImagePicker.register(this) {
        setAvatar(it)
    }
    private val ageGroupPicker = ActivitySelectAgeGroup.launch(this) {
        updateName(it)
    }

    private val countryPicker = SheetPickCountry.register(this) {
        setCountry(it)
    }

    private fun updateName(name: String?) {
        if (name != null) {
            ui.setAgeGroup(name)
        }
    }

    private fun setCountry(country: Country?) {
        if (country != null) {
            ui.setCountry(country.name, country.code)
        }
    }

    private fun setAvatar(file: File?) {
        if (file != null) {
            ui.setAvatar(file)
        }
    }

    private fun showUser(userData: UserData?) {
        ui.setUserData(userData)
    }

    private fun onUserLoaded(data: UserData?) {
        showUser(data)
    }

    override fun finishWithTransition() {
        // Intentionally does nothing: this screen is not closed through the base transition.
    }

    /**
     * These callbacks only open pickers: loading opens the country sheet, success opens the
     * age-group picker, and failure opens the image picker with default media options.
     */
    override fun onLoading() {
        countryPicker.launch(Unit)
    }

    override fun onSuccess() {
        ageGroupPicker.launch(Unit)
    }

    override fun onFailure() {
        imagePicker.launch(MediaOptions.default)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setFullscreen(true)
        // ui must be assigned before the observer below is attached, because onUserLoaded reads
        // this lateinit field and would throw if a user arrived first.
        ui = ActivityAuthProfileUI(this, this)

        setContentView(ui.root)
        viewModel = ProfileViewModel.forActivity(this)
        viewModel.observeCurrentUser(this) {
            onUserLoaded(it)
        }
    }

    private fun onProfileSaved(originUserData: UserData, userData: UserData, respond: Respond<Any?>) {
        // The saving indicator is cleared before branching, so it is off for both outcomes.
        ui.setSaving(false)
        if (respond.isSuccess) {
            setResult(Activity.RESULT_OK)
            // On success the avatar is cleared from the UI before finishing, and the screen closes
            // with no enter animation and a fade-out.
            ui.setAvatar(null)
            finish()
            overridePendingTransition(0, android.R.anim.fade_out)
        } else {
            showDialog {
                onBuildSaveErrorDialog(
                    originUserData,
                    userData,
                    this
                )
            }
        }
    }

    private fun onBuildSaveErrorDialog(
        originUserData: UserData,
        userData: UserData,
        builder: DialogAlert.Builder
    ) {
        // The dialog is non-cancelable. Try again resubmits the same origin and new data, and the
        // close button has no action attached.
        builder.setCancelable(false)
        builder.setTitle(getString(StringResourceIds.remind_save_data))
        builder.setPositiveButton(StringResourceIds.try_again) {
            retrySave(originUserData, userData)
        }
        builder.setNegativeButton(StringResourceIds.label_close)
    }

    private fun retrySave(originUserData: UserData, userData: UserData) {
        onUserDataChanged(originUserData, userData)
    }

    override fun getThemeRes(ageGroupId: Int): Int {
        return StyleResourceIds.HigLower_SheetBottom
    }

    override fun onUserDataChanged(originUserData: UserData, userData: UserData) {
        ui.setSaving(true)
        // The list stays empty when the UI has no avatar file, so the profile is sent without an
        // upload. Otherwise it holds one part named avatar of type image/jpg. A retry rebuilds the
        // list from whatever file the UI returns at that moment.
        val filePart = arrayListOf<FilePart>()
        val file = ui.getAvatarFile()
        if (file != null) {
            filePart.add(FilePart("avatar", file, "image/jpg"))
        }
        viewModel.submitProfile(originUserData, userData, filePart) { respond ->
            onProfileSaved(originUserData, userData, respond)
        }
    }

    companion object Launcher {
        fun start(context: Context) {
            context.startActivity(Intent(context, ActivityAuthProfile::class.java))
        }
    }
}
