/*
 * Runs the screen that lists user accounts and lets one be deleted. The activity builds
 * ActivityUserManagementUI with itself as the listener and redraws the list each time the account
 * view model emits. Selecting an item opens a confirm dialog. Confirming disables the UI and
 * blocks leaving until the view model's callback reports the result, and a failure shows a toast.
 * The header checkbox's state goes to the parental restriction setting.
 */
package com.norletor.mahak.view.user

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import app.base.ui.BaseThemedActivity
import app.base.ui.ThemeResIds
import app.listener2.CheckedItemListener
import com.norletor.mahak.core.ui.dialog.DialogAlert
import com.norletor.mahak.core.ui.dialog.showDialog
import com.norletor.mahak.model.UserAccount
import app.config.ResourceIds
import app.parental.ParentalSettings.INSTANCE as ParentalSettings
import helpers.ColorHelper
import app.sync2.AccountViewModel

class ActivityUsersManagement : BaseThemedActivity(), CheckedItemListener {

    companion object {
        fun open(context: Context) {
            context.startActivity(Intent(context, ActivityUsersManagement::class.java))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The activity is passed twice, once as the Context and once as the CheckedItemListener
        // that receives row and checkbox events.
        userManagementUI = ActivityUserManagementUI(this, this)
        val view = userManagementUI.view
        setContentView(view)
        viewModel = AccountViewModel.getInstance(this)
        // Each emission replaces the whole list through showUsers.
        viewModel.observeAccount(this) {
            updateUserList(it as List<UserAccount>)
        }
    }

    private fun updateUserList(users: List<UserAccount>) {
        userManagementUI.showUsers(users)
    }

    override fun onItemSelected(
        userId: Long,
    ) {
        showDialog {
            showDeleteDialog(userId)
        }
    }

    /**
     * An extension on the builder, so these calls configure the dialog that showDialog is
     * building; the positive button takes its colour from the theme's dialog-button value.
     */
    private fun DialogAlert.Builder.showDeleteDialog(
        userId: Long,
    ) {

        setTitle(ResourceIds.deleteUserTitle)
        setMessage(ResourceIds.deleteUserMessage)
        val color = ColorHelper.getColor(this@ActivityUsersManagement, ThemeResIds.dialogButton)
        setPositiveButton(
            ResourceIds.positiveAction,
            color,
        ) {
            deleteUser(userId)
        }
        setNegativeText(ResourceIds.negativeAction)
    }

    /**
     * The UI is disabled and canGoBack cleared before the request starts, so no second delete or
     * exit can begin while it runs.
     */
    private fun deleteUser(userId: Long) {
        userManagementUI.setInteractive(false)
        canGoBack = false
        viewModel.fetchAccount(userId) {
            onDeleteFinished(it)
        }
    }

    private fun onDeleteFinished(result: Boolean) {
        // Restored whether or not the delete worked; only a false result shows the long toast.
        userManagementUI.setInteractive(true)
        canGoBack = true
        if (!result) {
            Toast.makeText(this, ResourceIds.deleteUserFailed, Toast.LENGTH_LONG).show()
        }

    }

    private lateinit var viewModel: AccountViewModel
    private lateinit var userManagementUI: ActivityUserManagementUI
    private var canGoBack = true

    // Leaving is blocked while a delete is running
    override fun finishWithTransition() {
        // While a delete runs, the call is dropped rather than deferred, so the user has to leave
        // again once it ends.
        if (canGoBack) {
            super.finishWithTransition()
        }
    }

    /**
     * The itemId is ignored; every call opens ActivityProfileEdit.
     */
    override fun onItemRemoved(itemId: Long) {
        ActivityProfileEdit.start(this)
    }

    override fun onEnabledChanged(enabled: Boolean) {
        ParentalSettings.setRestricted(enabled)
    }
}
