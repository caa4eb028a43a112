/*
 * Hosts the profile edit form in Compose, backed by one PickerViewModel that supplies user data,
 * picker, fetch and connection state and receives field edits, submits, age-group choices and
 * picked images. An image pick is a chain of two activity-result launches: the image picker
 * returns media options, which go to a prepare-picture activity, and its resulting file is stored
 * in the view model as a FilePart under the form field's key. Remembered flags decide when the
 * age-group overlay and the discard-changes sheet are shown. The activity finishes whenever the
 * user data flow emits null.
 */
package com.norletor.mahak.module.user.profile.view

import agegroup.picker.SelectAgeGroupScreen
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import app.ui.common.AnimatedFadeVisibility
import app.base.ui.BaseThemedActivity
import com.norletor.mahak.core.data.model.AgeGroup
import com.norletor.mahak.core.data.model.FilePart
import com.norletor.mahak.module.picker.model.MediaOptions
import com.norletor.mahak.module.picker.ui.image.view.ActivityImagePicker
import com.norletor.mahak.module.picker.ui.image.view.ActivityPreparePicture
import contracts.PickerContract as ActivityContract
import app.ui.common.AlertSheet
import profile.model.ProfileForm.ClientValue
import profile.model.ProfileForm.Field as FormField
import app.log.AppLogger
import media.PickedMediaFile
import app.prefs.AppPrefs.INSTANCE as AppPrefs
import app.profile.compose.ProfileFormScreenKt
import app.config.ResourceIds
import app.ui.theme.AppTheme
import picker.viewmodel.PickerViewModel
import java.io.File

class ActivityProfileForm : BaseThemedActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        
        setContent {
            buildForm(
                this
            )
        }
    }

    // 1. DATA LAYER: StateFlow/ViewModel Setup
    @Composable
    private fun buildForm(activity: ActivityProfileForm) {
        // viewModel() keeps one instance per activity across recompositions and configuration
        // changes; the factory is only used the first time, with no constructor arguments.
        val viewModel = viewModel<PickerViewModel>(
            factory = viewModelFactory {
                initializer { PickerViewModel() }
            }
        )

        // showAgeGroupsPicker holds the field whose age group is being chosen, and
        // isSelectingAgeGroup toggles the overlay; the overlay needs both a non-null field and a
        // true flag.
        val showAgeGroupsPicker      = remember { mutableStateOf<FormField?>(null) }
        val isSelectingAgeGroup      = remember { mutableStateOf(false) }
        val isDiscardChangesAsking   = remember { mutableStateOf(false) }
        // Keyed on Unit, the collection starts once when buildForm enters composition and is
        // cancelled when it leaves; any null emission closes the screen.
        LaunchedEffect(Unit) {
            viewModel.userData.collect { userData ->
                if (userData == null) {
                    activity.finishAfterTransition()
                }
            }
        }
        AppTheme {
            // 2. UI LAYER: Profile Form Content
            buildContent(
                viewModel,
                activity,
                onPickImage = { key ->
                    activity.showImagePicker(viewModel, key)
                },
                showAgeGroupsPicker,
                isSelectingAgeGroup,
                isDiscardChangesAsking
            )
        }
    }

    // 3. LOGIC LAYER: Event Handlers
    private fun ActivityProfileForm.showImagePicker(viewModel: PickerViewModel, key: String) {
        // The field key is the request key for this registration, and the options ask for a square
        // 1:1 image with maxHeight and maxSize both 400.
        activityResultRegistry
            .register(key, ActivityContract(ActivityImagePicker::class.java)) { mediaOptions ->
                showPreparePicture(key, viewModel, mediaOptions)
            }
            .launch(MediaOptions(maxHeight = 400, maxSize = 400, aspectRatioX = 1, aspectRatioY = 1))
    }

    private fun ActivityProfileForm.showPreparePicture(
        key: String,
        viewModel: PickerViewModel,
        mediaOptions: MediaOptions?
    ) {
        // Doubling the key (for example "avatar" becomes "avataravatar") keeps this registration
        // apart from the picker's, which already uses the plain key.
        val launcher = activityResultRegistry
            .register(key+key, ActivityPreparePicture.PrepareContract()) { pickedMediaFile ->
                applyPickedAvatar(viewModel, key, pickedMediaFile)
            }
        // When the picker returns null options, the prepare-picture step is not launched and the
        // form stays as it was.
        if (mediaOptions != null) {
            launcher.launch(mediaOptions)
        }
    }

    private fun applyPickedAvatar(
        viewModel: PickerViewModel,
        key: String,
        pickedMediaFile: PickedMediaFile?
    ) {
        // A null result or null path changes nothing; otherwise the same key names both the client
        // value and its file part, so the upload lines up with the form field.
        pickedMediaFile?.path?.let { path ->
            val file = File(path)
            AppLogger.info("change avatar with this activity ${file.name} -> $path")
            viewModel.updateClientValue(
                ClientValue(
                    key = key,
                    value = FilePart(
                        key = key,
                        file = file,
                        contentType = "Image/*",
                        name = file.name
                    )
                )
            )
        }
    }

    @OptIn(androidx.compose.material3.ExperimentalMaterial3Api::class)
    @Composable
    private fun buildContent(
        viewModel: PickerViewModel,
        activity: ActivityProfileForm,
        onPickImage: (fieldKey: String) -> Unit,
        showAgeGroupsPicker    : MutableState<FormField?>,
        isSelectingAgeGroup    : MutableState<Boolean>,
        isDiscardChangesAsking : MutableState<Boolean>,
    ) {
        // ProfileFormContent stands as decompiled Java taking the composer; 0x400 leaves its last
        // argument (div) to its default.
        ProfileFormScreenKt.ProfileFormContent(
            viewModel.userData,
            viewModel.pickerState,
            { viewModel.submitForm() },
            viewModel.fetchState,
            viewModel.connectionState,
            onPickImage,
            { it: Any? ->
                viewModel.updateClientValue(it as ClientValue)
            },
            { formField: Any? ->
                showAgeGroupsPicker    .value = formField as FormField
                // Setting the field and then the flag opens the overlay; the field is kept after
                // the overlay closes, so the next selection still has a key.
                isSelectingAgeGroup    .value = true
            },
            {
                // The discard sheet stays on screen until its dismiss action clears this flag;
                // confirming leaves it set.
                isDiscardChangesAsking.value = true
            },
            activity::doOnBackPressed, false, currentComposer, 0, 0, 0x400
        )
        // The age-group list starts empty, and the overlay gets the State itself, so it picks up
        // the list once the effect below has loaded it.
        val ageGroups = remember { mutableStateOf<List<AgeGroup>>(emptyList()) }
        LaunchedEffect(Unit) {
            // Prefs returning null is turned into an empty list, so the overlay then shows no
            // choices.
            ageGroups.value = AppPrefs.getAgeGroups().orEmpty()
        }
        AnimatedFadeVisibility(
            visible = showAgeGroupsPicker.value != null && isSelectingAgeGroup.value
        ) {
            // On selection, a title is looked up only when the text resolves to an id. The update
            // uses the key of the remembered field, and both selecting and exiting close the
            // overlay by clearing the flag.
            SelectAgeGroupScreen(
                expanded = true, // the picker can't be skipped: no back button
                ageGroups             = ageGroups,
                onSelectAgroup        = { selectedAgeGroup: String ->
                    val ageGroupId = AgeGroup.getAgeGroupIdOrNull(selectedAgeGroup)
                    val ageGroupTitle = ageGroupId?.let { AppPrefs.getAgeGroupTitle(activity, it) }

                    showAgeGroupsPicker.value?.key?.let { key -> viewModel.updateAgeGroup(key, ageGroupId.toString(), ageGroupTitle.orEmpty()) }

                    @Suppress("KotlinConstantConditions")
                    isSelectingAgeGroup .value = false
                },
                exit = {
                    @Suppress("KotlinConstantConditions")
                    isSelectingAgeGroup .value = false
                },
            )
        }

        // Confirming asks the view model to reload the user, which drops the unsaved edits, and
        // dismissing only hides the sheet.
        if (isDiscardChangesAsking.value) {
            AlertSheet(
                title         = stringResource(ResourceIds.dialog_discardYourProfileFormChangesAsking),
                confirmText    = stringResource(ResourceIds.action_cancelChanges),
                onConfirm     = {
                    viewModel.refreshUser()
                },
                cancelText     = stringResource(ResourceIds.action_dismiss),
                onDismiss     = {
                    isDiscardChangesAsking.value = false
                }
            )
        }
    }

    companion object {
        /**
         * No extras are passed, because the form's data comes entirely from the view model.
         */
        fun start(context: Context) {
            val intent = Intent(context, ActivityProfileForm::class.java)
            context.startActivity(intent)
        }
    }
}
