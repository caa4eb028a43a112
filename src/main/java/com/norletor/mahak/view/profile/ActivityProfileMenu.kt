/*
 * Shows the profile menu screen: it builds an ActivityProfileMenuUI, hands it logout and
 * delete-account callbacks, and pushes the profile and menu items observed from MenuViewModel into
 * it. Both logout and a successful account deletion finish the activity first and then clear the
 * user through the view model.
 */
package com.norletor.mahak.view.profile

import android.content.Context
import android.content.Intent
import android.os.Bundle

import app.base.ui.ThemeResIds
import app.base.ui.StringResourceIds
import app.config.ResourceIds

import app.sync2.MenuViewModel
import com.norletor.mahak.core.data.model.UserData

import com.norletor.mahak.core.ui.dialog.alert

import helpers.ColorHelper

import ui.base.BaseThemedActivity

class ActivityProfileMenu : BaseThemedActivity() {

    private lateinit var ui: ActivityProfileMenuUI
    private lateinit var viewModel: MenuViewModel

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, ActivityProfileMenu::class.java))
        }
    }

    /**
     * The ageGroupId argument is ignored, so every age group gets the same profile menu theme.
     */
    override fun resolveThemeRes(ageGroupId: Int): Int = StringResourceIds.profileMenuTheme
    /**
     * A language change closes this screen instead of recreating it.
     */
    override fun recreateForLanguage() = finish()


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The ui field must be assigned before the observers below are registered, because their
        // callbacks write into it.
        ui = ActivityProfileMenuUI(this, { logout() }, { deleteAccount()})
        setContentView(ui.getRootView())

        viewModel = MenuViewModel.getInstance(this)
        viewModel.observeProfile(this) {
            // The observed value is cast to UserData?, and null makes the UI clear the avatar.
            ui.setUserData(it as UserData?)
        }

        viewModel.observeMenuItems(this) {
            ui.setItems(it)
        }
    }


    private fun logout() {
        finishAfterTransition()
        viewModel.clearUser()
    }

    private fun deleteAccount() {
        alert {
            setTitle(ResourceIds.deleteAccount)
            setMessage(ResourceIds.deleteAccountMessage)
            setNegativeText(ResourceIds.cancel)
            setPositiveButton(ResourceIds.deleteAccountConfirm, ColorHelper.getColor(this@ActivityProfileMenu, ThemeResIds.alertColor)) {
                // Only a successful response closes the screen and clears the user; on failure the
                // menu stays open and nothing is shown.
                viewModel.fetchRespond {
                    if (it.isSuccess){
                        finishAfterTransition()
                        viewModel.clearUser()
                    }
                }
            }
        }
    }



}
