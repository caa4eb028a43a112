/*
 * Shows and saves the settings of one classroom. onCreate reads the class id, attaches the UI with
 * sendClassroomSetting as its save callback, and passes the view model's setting and fetch state
 * into the UI. A save locks the UI and clears canExit. handleSendResult undoes both, then finishes
 * on success or shows the response message in an error dialog.
 */
package com.norletor.mahak.module.school.ui.view.classroom

import timber.log.Timber
import android.os.Bundle
import app.base.BaseActivity
import com.norletor.mahak.core.data.model.FetchState
import com.norletor.mahak.core.data.model.Respond
import com.norletor.mahak.core.ui.dialog.DialogAlert
import com.norletor.mahak.core.ui.dialog.alert
import school.model.ClassroomSetting
import app.config.ResourceIds
import app.viewmodel2.ClassroomSettingViewModel

public class ActivityClassroomSetting : BaseActivity() {

    // Cleared while a save request is running so the screen cannot be left.
    private var canExit: Boolean = true
    private lateinit var ui: ActivityClassroomSettingUI
    private lateinit var viewModel: ClassroomSettingViewModel

    private fun onChangedFetchState(state: FetchState) {
        ui.setFetchState(state)
    }

    private fun buildErrorDialog(message: String, builder: DialogAlert.Builder) {
        builder.setTitle(ResourceIds.errorTitle)
        builder.setMessage(message)
    }

    /**
     * Runs when the save callback answers. The UI is unlocked and exit re-allowed before the
     * result is checked, so a failed save leaves the screen usable again.
     */
    private fun handleSendResult(respond: Respond<Any?>) {
        ui.setLockVisible(false)
        canExit = true
        if (respond.isSuccess) {
            finishAfterTransition()
            return
        }
        // A failed response with no message shows no dialog and keeps the screen open.
        respond.message?.let { message ->
            alert {
                buildErrorDialog(message, this)
            }
        }
    }

    /**
     * While a save is running, exit requests through this path are dropped, not deferred.
     */
    override fun finishWithTransition() {
        if (canExit) super.finishWithTransition()
    }

    private fun onLoadClassroomSetting(classroomSetting: ClassroomSetting?) {
        ui.setSetting(classroomSetting)
    }

    private fun sendClassroomSetting(setting: ClassroomSetting) {
        canExit = false
        ui.setLockVisible(true)
        viewModel.saveClassroomSetting(setting) { respond ->
            handleSendResult(respond)
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing extra gives class id 0.
        val classId: Long = intent.getLongExtra("extra.CLASS_ID", 0L)
        Timber.d("classId:" + classId)
        ui = ActivityClassroomSettingUI(this, ::sendClassroomSetting).attach() as ActivityClassroomSettingUI
        viewModel = ClassroomSettingViewModel.get(this, classId)
        viewModel.observeData(this, ::onLoadClassroomSetting)
        viewModel.observeFetchState(this, ::onChangedFetchState)
    }

    companion object
}
