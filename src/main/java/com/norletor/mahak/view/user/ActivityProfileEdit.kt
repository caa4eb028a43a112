/*
 * Runs the profile editing screen: it builds ActivityProfileEditUI, fills it with the account and
 * current user from ProfileViewModel, and answers the UI's UserDataListener callbacks by launching
 * pickers, scanners and dialogs. Picker results go either into the UI (avatar, age group, country)
 * or straight into the UserData.Field that asked for them (area, city, barcode, cropped image).
 * Image fields pass through two chained launchers, pick then crop, registered on demand under
 * fixed keys, and each is unregistered before it is registered again. Saving gathers the avatar
 * file, submits through the view model and closes the screen according to completion mode.
 */
package com.norletor.mahak.view.user

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import app.area.showAreaPicker
import app.auth.AuthViewModel
import app.base.ui.BaseThemedActivity
import res.ColorIds
import app.config.AppConfig2
import app.config.ResourceIds
import app.listener2.UserDataListener
import app.parental.ui.ParentGuard
import app.picker.city.showCityPickerFromActivity
import app.sync2.ProfileViewModel
import app.user.RoleClassifier
import helpers.ColorHelper
import app.log.AppLogger
import media.PickedMediaFile
import location.AreaItem
import location.LocationInfo
import config.toPickerOptions
import contracts.PickerContract as ImagePickContract
import com.norletor.mahak.component.barcodescanner.ui.BarcodeScanContract
import com.norletor.mahak.core.data.model.Account
import com.norletor.mahak.core.data.model.FilePart
import com.norletor.mahak.core.data.model.Respond
import com.norletor.mahak.core.data.model.UserData
import com.norletor.mahak.core.ui.dialog.DialogAlert
import com.norletor.mahak.core.ui.dialog.SheetDialogFragment
import com.norletor.mahak.core.ui.dialog.createFragmentDialog
import com.norletor.mahak.core.ui.dialog.showDialog
import com.norletor.mahak.model.Country
import com.norletor.mahak.module.code.ui.view.SheetPickPresenterCodeUI
import com.norletor.mahak.module.picker.agegroup.ui.view.ActivitySelectAgeGroup
import com.norletor.mahak.module.picker.model.MediaOptions
import com.norletor.mahak.module.picker.ui.image.view.ActivityImagePicker
import com.norletor.mahak.module.picker.ui.image.view.ActivityPreparePicture
import java.io.File

class ActivityProfileEdit: BaseThemedActivity(), UserDataListener {

    private lateinit var ui: ActivityProfileEditUI
    private lateinit var viewModel: ProfileViewModel
    private lateinit var viewModelCode: AuthViewModel

    /**
     * These launchers are created per request at runtime, unlike the three pickers below, which
     * are set up as property initializers during construction.
     */
    private var imageCropLauncher       : ActivityResultLauncher<MediaOptions>? = null
    private var cropLauncher            : ActivityResultLauncher<MediaOptions>? = null
    private var barcodeLauncher         : ActivityResultLauncher<Unit>? = null

    private val imagePicker             = ActivityImagePicker.register(this, ::setImage)
    /**
     * The age picker's result goes to onNameEntered, which passes any non-null value to the UI as
     * the age group.
     */
    private val agePicker               = ActivitySelectAgeGroup.launch(this) { value -> onNameEntered(this, value) }
    private val countryPicker           = SheetPickCountry.register(this) { country -> onCountryPicked(this, country) }

    companion object {
        /**
         * isCompleting defaults to false, and onCreate reads it back under the same extra key, so
         * both string literals must stay identical.
         */
        fun start(context: Context, isCompleting: Boolean = false) {
            context.startActivity(
                Intent(context, ActivityProfileEdit::class.java)
                    .putExtra(
                        "com.norletor.mahak.extra.PROFILE_IS_COMPLETING", isCompleting)
            )
        }
    }

    override fun onFieldUpdated(field: UserData.Field) {
        showAreaPicker { item -> applyPickedItem(field, item) }
    }

    override fun onFieldSelected(field: UserData.Field) {

        // The previous scan launcher is released first so that the new callback captures the field
        // for this particular request.
        barcodeLauncher?.unregister()
        barcodeLauncher = activityResultRegistry.register(
            "PROFILE_BARCODE",
            BarcodeScanContract(),
            { value ->
                setBarcodeValue(field, value)
            })
        barcodeLauncher?.launch(Unit)
    }

    override fun onSave() {

        // The dialog's content is the presenter-code sheet that showCodeSheet builds.
        createFragmentDialog(this, {
            showCodeSheet(this@ActivityProfileEdit, this)
        })
    }

    override fun onFieldCleared(field: UserData.Field) {
        showCityPickerFromActivity { item -> applyCity(field, item) }
    }

    override fun onCancel() {
        // showDialog supplies a DialogAlert.Builder, which showExitAlert fills with the
        // unsaved-changes prompt.
        showDialog { showExitAlert(this) }
    }

    override fun onDismiss() {
        countryPicker.launch(Unit)
    }

    override fun onRetry() {
        agePicker.launch(Unit)
    }

    override fun onLoad() {
        // Requests a square 1:1 image, and the chosen file arrives in setImage through
        // imagePicker.
        imagePicker.launch(
            MediaOptions(
                aspectRatioX = 1,
                aspectRatioY = 1,
            )
        )
    }

    override fun onUserDataChanged(originUserData: UserData, userData: UserData) {

        // Only when the configured app name equals the JADOOYE_ZABAN brand label is the data
        // submitted at once; otherwise saving waits for ParentGuard's access check to call back.
        val isJadoyeZaban = AppConfig2.instance.appName == AppConfig2.AppBrand.JADOOYE_ZABAN.label
        if (isJadoyeZaban){
            submitUserData(originUserData, userData)
        }else{
            ParentGuard.checkParentAccess(this){
                saveUserData(this, originUserData, userData)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setFullscreen(true)

        // This is false when the activity was started without the extra.
        val isCompleting = intent.getBooleanExtra(
            "com.norletor.mahak.extra.PROFILE_IS_COMPLETING", false)


        // ui has to be assigned before the observers below are registered, because their callbacks
        // write into this lateinit property.
        ui = ActivityProfileEditUI(this, isCompleting, this)
        setContentView(ui.view)

        viewModel = ProfileViewModel.forActivity(this, false)
        // onAccountLoaded یک Account یا null می‌گیرد
        viewModel.observeAccount(this) { account -> onAccountLoaded(this, account) }
        // onUserDataLoaded یک UserData نیاز دارد
        viewModel.observeCurrentUser(this) { userData -> onUserDataLoaded(this, userData) }

        // Used only by onCodeSubmitted to verify the presenter code.
        viewModelCode = AuthViewModel.get(this)
    }



    override fun finishWithTransition() {
        // While ui.canEdit is false, this transition-based close does nothing and the user stays
        // on the screen.
        if (ui.canEdit)
            super.finishWithTransition()
    }


    override fun onFieldRemoved(field: UserData.Field) {
        imageCropLauncher?.unregister()

        // Picker options come from the field's config when it has one; otherwise a square crop is
        // used.
        val mediaOptions = field.config?.let { it.toPickerOptions() }
            ?: MediaOptions(aspectRatioX = 1, aspectRatioY = 1)

        // The pick result is passed to launchCrop, which starts the second step of the chain.
        imageCropLauncher = activityResultRegistry.register(
            "PROFILE_IMAGE_PICK",
            ImagePickContract(ActivityImagePicker::class.java),
            { res -> launchCrop(this, field, res) })

        imageCropLauncher?.launch(mediaOptions)
    }

    private fun setImage(file: File?) {
        // A null file leaves the current avatar unchanged.
        file?.let {
            ui.setAvatarFile(it)
        }
    }

    private fun showExitAlert(alert: DialogAlert.Builder) {
        alert.setTitle(ResourceIds.action_unsaved_change_title)
        alert.setMessage(ResourceIds.action_unsaved_change_message)
        // Confirming discards the edits through clearUserData, while the negative button has no
        // action attached.
        alert.setPositiveButton(ResourceIds.error_button_title, ColorHelper.getColor(this, ColorIds.alertConfirm)) {
            onExitConfirmed(this)
        }
        alert.setNegativeButton(ResourceIds.edit_button_title)
    }

    private fun onExitConfirmed(edit: ActivityProfileEdit) {
        edit.viewModel.clearUserData()
    }

    private fun showAccount(account: Account?) {
        // finish() only schedules closing, so execution continues and ui.setAccount still receives
        // the null account.
        if (account == null) {
            finish()
            // An enter animation of 0 means only the fade-out plays.
            overridePendingTransition(0, android.R.anim.fade_out)
        }
        ui.setAccount(account)
    }

    private fun showUserData(data: UserData?) {
        AppLogger.debug("on load userdata")
        ui.setUserData(data)
    }

    private fun onAccountLoaded(edit: ActivityProfileEdit, account: Account?) {
        edit.showAccount(account)
    }

    private fun onUserDataLoaded(edit: ActivityProfileEdit, data: UserData?) {
        edit.showUserData(data)
    }


    private fun applyPickedItem(field: UserData.Field, item: AreaItem) {
        // The area's display name becomes the field's title, and its id becomes the stored value.
        field.userValueTitle = item.name
        field.userValue = item.id
    }

    private fun setBarcodeValue(field: UserData.Field, value: String?) {
        // A null scan result leaves the field unchanged.
        value?.let {
            field.userValue = it
        }

    }

    /// ============= APPLY CITY =================
    private fun applyCity(field: UserData.Field, item: LocationInfo) {
        AppLogger.debug("on city selected:$item")
        // The field shows the city name but stores the location id.
        field.userValueTitle = item.city
        field.userValue =  item.locationId
    }

    private fun launchCrop(edit: ActivityProfileEdit,
                           field: UserData.Field,
                           mediaOptions: MediaOptions?
    ) {

        // Any earlier crop launcher is released; if the options are null, no crop starts, but the
        // pick launcher is still unregistered below.
        cropLauncher?.unregister()
        mediaOptions?.let {
            cropLauncher = edit.activityResultRegistry.register(
                "PROFILE_IMAGE_CROP",
                ActivityPreparePicture.PrepareContract(),
                { it -> onImageCropped(edit, field, it) })
            cropLauncher?.launch(it)
        }
        // The pick step is over once its result arrives, so its launcher is released whether or
        // not a crop was started.
        edit.imageCropLauncher?.unregister()
    }

    private fun onImageCropped(edit: ActivityProfileEdit,
                               field: UserData.Field,
                               pick: PickedMediaFile?
    ) {

        pick?.path?.let {
            // The cropped image is stored as the field's value, as a FilePart named after
            // field.key with a JPEG content type.
            field.userValue = FilePart(field.key, File(it), "image/jpg")
        }
        // The crop launcher is released after its single use, and a null pick or path also reaches
        // this line.
        edit.cropLauncher?.unregister()
    }

    private fun showCodeSheet(
        edit: ActivityProfileEdit,
        sheetDialog: SheetDialogFragment.DialogBuilder) {

        sheetDialog.setUi(
            SheetPickPresenterCodeUI(
                edit,
                sheetDialog::dismissSheet
            ) { u, code ->
                onCodeSubmitted(
                    edit,
                    sheetDialog,
                    u,
                    code
                )
            })
        // Because the sheet is not cancelable, it closes only through its dismiss callback or
        // after a successful code check.
        sheetDialog.cancelable = false
    }

    private fun onCodeSubmitted(
        edit: ActivityProfileEdit,
        sheet: SheetDialogFragment.DialogBuilder,
        u: SheetPickPresenterCodeUI,
        code: RoleClassifier
    ) {
        // Loading stays on until onCodeVerified receives the response.
        u.isLoading = true
        edit.viewModelCode.submitCode(edit, code) { respond ->
            onCodeVerified(u, sheet, respond)
        }
    }
    private fun onCodeVerified(ui: SheetPickPresenterCodeUI, sheet: SheetDialogFragment.DialogBuilder, result: Respond<Any?>) {
        ui.isLoading = false
        if (result.isSuccess) {

            sheet.dismissSheet()
        } else {
            // If the response carries no message, the literal "error" is shown instead.
            ui.error = result.message ?: "error"
        }
    }



    //========================== set Age and Country ===========================
    private  fun onNameEntered(edit: ActivityProfileEdit, value: String?){
        value?.let { edit.ui.setAgeGroup(it) }
    }
    private fun onCountryPicked(edit: ActivityProfileEdit, country: Country?) {
        country?.let {
            edit.ui.setCountry(it.name, it.code)
        }
    }


    /// =========== Save UserData ===========
    private fun saveUserData(
        edit: ActivityProfileEdit,
        originUserData: UserData,
        userData: UserData
    ) {

        edit.submitUserData(
            originUserData,
            userData
        )
    }
    private fun submitUserData(originUserData: UserData, userData: UserData) {
        // Both save paths in onUserDataChanged end up here, and onSaveResult switches loading off
        // again.
        ui.setLoading(true)
        val files = mutableListOf<FilePart>()

        // Only an avatar chosen since the last successful save is uploaded, because onSaveResult
        // clears it after success.
        ui.getAvatarFile()?.let { file ->
            files.add(FilePart("avatar", file, "image/jpg"))
        }


        viewModel.submitProfile(originUserData, userData, files) { response ->
            onSaveResult(this, response)
        }
    }

    private fun onSaveResult(edit: ActivityProfileEdit, response: Respond<Any?>) {

        edit.ui.setLoading(false)
        if (response.isSuccess){

            edit.ui.setAvatarFile(null)
            // response.data is cast to UserData, and the refreshed data replaces what the UI was
            // showing.
            edit.ui.setUserData(response.data as UserData)

            // In completion mode, the screen closes with RESULT_OK only once the returned data's
            // needToComplition is false; outside that mode, any success closes it without setting
            // a result.
            if (ui.isCompleting()) {
                if ((response.data!! as UserData).needToComplition.not()) {
                    edit.setResult(android.app.Activity.RESULT_OK)
                    edit.finishAfterTransition()
                }
            } else
                edit.finishAfterTransition()
        }else{

            // show error
            val msg = response.message
            (msg?:edit.getString(ResourceIds.error_default_title)).let {
                // The server message is shown if there is one, otherwise the default error string.
                Toast.makeText(edit, it, Toast.LENGTH_SHORT).show()
            }
        }
    }
}
