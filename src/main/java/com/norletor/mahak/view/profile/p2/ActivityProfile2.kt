/*
 * Hosts a profile screen that feeds the views built by ActivityProfile2UI from ProfileViewModel
 * observers: current user, account contents, member list and user files. onRefresh checks the
 * account state. A signed-in non-guest account gets a bottom sheet that submits a code through
 * AuthViewModel, and anyone else gets an alert that offers to open the auth flow. Selecting a
 * member may first go through a parent-check activity. The account is refreshed only when that
 * check returns RESULT_OK.
 */
package com.norletor.mahak.view.profile.p2

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.SystemBarStyle
import androidx.activity.enableEdgeToEdge
import androidx.activity.result.contract.ActivityResultContracts
import app.action.AppNavigator
import app.auth.AuthViewModel
import app.base.ui.BaseThemedActivity
import app.config.AppConfig2
import app.config.ResourceIds
import app.profile2.ProfileListener
import app.sync2.ProfileViewModel
import com.norletor.mahak.core.data.db.user.UserRepository
import com.norletor.mahak.core.data.model.Account
import com.norletor.mahak.model.UserAccount
import com.norletor.mahak.core.ui.dialog.alert
import com.norletor.mahak.core.ui.dialog.sheetDialog
import com.norletor.mahak.module.code.ui.view.SheetPickPresenterCodeUI
import com.norletor.mahak.module.parental.ui.view.ActivityCheckIsParent
import com.norletor.mahak.view.profile.ActivityProfile2UI
import android.graphics.Color
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch

class ActivityProfile2 : BaseThemedActivity(), ProfileListener {

    private lateinit var ui: ActivityProfile2UI
    private lateinit var viewModel: ProfileViewModel
    private lateinit var viewModelCode: AuthViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Only two brands get the default edge-to-edge style. Every other brand gets a transparent
        // status bar styled as dark, so its content is drawn light over the screen.
        val appName = AppConfig2.appName
        if (appName == AppConfig2.AppBrand.TOOTAK.label
            || appName == AppConfig2.AppBrand.AMEHRABANI.label
        ) {
            enableEdgeToEdge()
        } else {
            enableEdgeToEdge(
                statusBarStyle = SystemBarStyle.dark(Color.TRANSPARENT)
            )
        }
        // The UI has to exist before any observer is registered, because every callback below
        // writes into it.
        ui = ActivityProfile2UI(this, this).create()
        viewModel = ProfileViewModel.forActivity(this)
        viewModel.observeCurrentUser(this) { data ->
            ui.setUser(data)
        }

        viewModel.observeAccountContents(this) { progresses ->
            ui.updateExtra(progresses)
        }

        // The member list goes through onLoadUnSelectedMembers and the file list through
        // onLoadProfileMediaGuides, both as method references.
        viewModel.observeUserProgress(this, ::onLoadUnSelectedMembers)

        viewModel.observeUserFiles(this, ::onLoadProfileMediaGuides)

        // This is read only inside the code sheet's submit callback, which can only run after
        // onCreate has finished.
        viewModelCode = AuthViewModel.get(this)
    }

    override fun onRefresh() {
        // With no current user, a refresh does nothing at all.
        if (viewModel.currentUser() == null) {
            return
        }
        // Runs the lookup in a coroutine tied to this screen; the branch below is decided once it
        // completes.
        lifecycleScope.launch {
        val account: Account? = UserRepository.countAccounts()
        // A null account falls through to the guest alert, the same as a guest account.
        if (account != null && !account.isGuest) {
            sheetDialog {
                setUi(
                    SheetPickPresenterCodeUI(
                        this@ActivityProfile2,
                        dismiss = this::dismissSheet
                    ) { ui, code ->
                        ui.isLoading = true
                        // Loading is switched on before the request and off in the callback
                        // whatever the outcome. On success the sheet closes. On failure the sheet
                        // stays open and shows res.message.
                        viewModelCode.submitCode(
                            context = this@ActivityProfile2,
                            code = code
                        ) { res ->
                            ui.isLoading = false
                            if (res.isSuccess) {
                                dismissSheet()
                            } else {
                                ui.error = res.message
                            }
                        }
                    }
                )
                // Back and outside taps cannot close the sheet. It closes only through the dismiss
                // callback or a successful code.
                cancelable = false
            }
            // This return stops the guest alert from also being shown after the sheet.
            return@launch
        }
        alert {
            setTitle(
                ResourceIds.guestAlertTitle
            )
            setMessage(
                ResourceIds.guestAlertMessage
            )
            // The negative button opens the auth flow. setNegativeText below labels the second,
            // cancel choice.
            setNegativeButton(
                ResourceIds.guestAlertAction
            ) {
                AppNavigator.INSTANCE.openAuth(this@ActivityProfile2)
            }
            setNegativeText(
                ResourceIds.guestAlertCancel
            )
        }
        }
    }

    override fun onItemClick(userId: Long) {
        // The parent check applies only when no parent is logged in and the build is the MAHAK
        // brand on the GOOGLE market. In every other case the account is refreshed at once.
        if (!viewModel.isParentLoggedIn()) {
            if (AppConfig2.appName == AppConfig2.AppBrand.MAHAK.label
                && AppConfig2.market == AppConfig2.MarketStore.GOOGLE.slug
            ) {
                activityResultRegistry.register(
                    "SELECT_MEMBER",
                    ActivityResultContracts.StartActivityForResult()
                ) {
                    // Any other result code, such as the user backing out, leaves the selection
                    // unchanged.
                    if (it.resultCode == RESULT_OK)
                        viewModel.refreshAccount(userId)
                }.launch(ActivityCheckIsParent.createIntent(this))
                return
            }
        }
        viewModel.refreshAccount(userId)
    }

    private fun onLoadUnSelectedMembers(
        members: List<Any>,
    ) {
        // Entries that are not UserAccount are dropped. The parent flag is passed so the UI can
        // reflect who is logged in.
        ui.setMembers(
            members.filterIsInstance<UserAccount>(),
            viewModel.isParentLoggedIn()
        )
    }

    private fun onLoadProfileMediaGuides(guides: List<Any>) {
        // راهنماهای رسانه‌ای در این صفحه نمایش داده نمی‌شوند
    }

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, ActivityProfile2::class.java))
        }

    }
}
