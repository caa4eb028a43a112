/*
 * Shows the state of a classroom notification and opens its live-class link. onCreate reads a
 * notif id and sets up nothing if the id is 0. Otherwise it builds NotifLessonStateUI with "go
 * live" and "end" callbacks, obtains ClassroomViewModel for that id and observes the loaded
 * classroom. The UI receives only notifs whose role is student or teacher. goToLive shows loading
 * while submitting, and handleRespond opens the returned URL in a Custom Tab or shows an error
 * before clearing the loading flag.
 */
package com.norletor.mahak.module.school.ui.view.lesson.notif

import android.content.Intent
import android.os.Bundle
import androidx.activity.enableEdgeToEdge
import androidx.browser.customtabs.CustomTabsIntent
import app.base.ui.BaseThemedActivity
import app.extensions.toUriOrNull
import app.log.AppLogger
import app.ui2.showErrorAlert
import app.viewmodel2.ClassroomViewModel
import com.norletor.mahak.core.data.model.Respond
import app.notif.NotifClassroom
import com.norletor.mahak.view.school.lesson.notif.NotifLessonStateUI

class ActivityClassroomNotif : BaseThemedActivity() {

    private var stateUi: NotifLessonStateUI? = null

    // view model
    private lateinit var viewModel: ClassroomViewModel

    /**
     * public override methods
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        enableEdgeToEdge()

        // extract notifId
        val notifId = intent.getLongExtra("extra.NOTIF_ID",0)

        AppLogger.log("notif id:${notifId}")

        // notif id is not set
        if (notifId==0L){
            // Returning here leaves stateUi null and viewModel uninitialized; the safe call in
            // onDestroy and the isInitialized check in onNewIntent rely on this.
            return
        }

        // initialize state ui
        stateUi = NotifLessonStateUI(this, {notif ->
            goToLive(notif)

        }, {
            // leave the notif activity
            onEndLesson()
        }).attach() as NotifLessonStateUI

        // set view model
        viewModel = ClassroomViewModel.obtain(this,notifId)

        // observe on load notif
        viewModel.observeClassroom(this){
            // The cast is to a nullable type, so a null result reaches onLoadNotif and clears the
            // lesson.
            onLoadNotif(it as NotifClassroom?)
        }

    }

    override fun onDestroy() {
        // Stops the UI's ticker before the activity is torn down; a null stateUi is skipped.
        stateUi?.stopTicker()
        super.onDestroy()

    }

    override fun onNewIntent(intent: Intent){
        AppLogger.log("on new intent")
        super.onNewIntent(intent)
        // Only refreshes the existing view model; the new intent's extras are not read, so the id
        // from onCreate stays in use.
        if (::viewModel.isInitialized) viewModel.refresh()
    }

    private fun onLoadNotif(notif:NotifClassroom?){

        // The role match is exact and case-sensitive: "Student" or "admin" both give null.
        val finalNotif = if (notif != null && (notif.userRole=="student" || notif.userRole=="teacher")) {
            notif
        } else {
            null
        }

        finalNotif?.apply {
            // show the final notif
            stateUi?.setLesson(finalNotif)
            // Returning here skips the setLesson(null) below.
            return
        }

        // no notif with a student or teacher role
        stateUi?.setLesson(null)

    }

    private fun goToLive(notif : NotifClassroom){

        // show loading
        stateUi?.isFetchingLink = true

        viewModel.submitClassroom(notif){ respond -> handleRespond(respond)}

    }

    private fun onEndLesson(){
        // leave the notif activity
        finishAfterTransition()
    }

    /**
     * private methods start
     */

    private fun handleRespond(respond: Respond<Any?>){
        if (respond.isSuccess) {
            // A null URL, or one toUriOrNull cannot parse, opens nothing but still falls through
            // to clear loading.
            val url = respond.data as String?
            if (url != null) {
                val finalUrl = url.toUriOrNull()
                if (finalUrl != null) {
                    CustomTabsIntent
                        .Builder()
                        .build().launchUrl(this,finalUrl)
                }
            }

        }else{
            showErrorAlert(respond,this)
        }

        // hide loading
        stateUi?.isFetchingLink = false
    }

    /**
     * companion object
     */
    companion object

}
