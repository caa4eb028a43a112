/*
 * Drives the child version of the profile screen. The base fragment calls createUi before it
 * registers any observer, then sends user data, download count and message count directly to
 * ProfileChildUI. Account updates are ignored.
 */
package com.norletor.mahak.view.user

import android.content.Context
import app.listener2.ProfileActionListener
import com.norletor.mahak.core.data.model.Account
import com.norletor.mahak.core.data.model.UserData

class ChildProfileFragment : BaseProfileFragment() {

    private lateinit var ui: ProfileChildUI

    override fun createUi(
        context: Context,
        callback: ProfileActionListener
    ): ProfileUI {
        // Stored before returning because the hooks below read this field as soon as observers
        // fire.
        ui = ProfileChildUI(context, callback)
        return ui
    }

    override fun onLoadAccount(account: Account?) {
    }

    override fun onLoadUserData(userData: UserData?) {
        ui.bindUser(userData)
    }

    override fun onChangedDownloadCount(count: Int) {
        ui.setDownloadCount(count)
    }

    override fun onChangedMessageCount(count: Int) {
        ui.setMessageCount(count)
    }
}
