/*
 * Builds a profile screen whose layout and binding come from subclasses, connects it to
 * ProfileViewModel, and opens other activities when the screen is tapped. onCreateView gets the
 * subclass UI first, then the view model, then registers observers that forward each value to an
 * abstract hook. The fragment passes itself as the ProfileActionListener, so the click handlers
 * here serve every subclass's UI.
 */
package com.norletor.mahak.view.user

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.base.ui.AnimatedFragment
import app.config.ResourceIds
import app.listener2.ProfileActionListener
import app.sync2.ProfileViewModel
import com.norletor.mahak.core.data.model.Account
import com.norletor.mahak.core.data.model.UserData
import com.norletor.mahak.module.content.ui.view.contents.ActivityContents
import com.norletor.mahak.module.content.ui.view.downloaded.ActivityDownloaded
import com.norletor.mahak.module.content.ui.view.notation.ActivityNotations
import com.norletor.mahak.module.content.ui.view.painting.ActivityPaintings
import com.norletor.mahak.view.other.notice.ActivityNotices

abstract class BaseProfileFragment : AnimatedFragment(), ProfileActionListener {

    private lateinit var ui: ProfileUI
    private lateinit var viewModel: ProfileViewModel

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val ctx = requireContext()
        // This must run before the observers are registered, because their hooks use the ui field
        // that the subclass sets in createUi.
        ui = createUi(ctx, this)
        viewModel = ProfileViewModel.forFragment(this)

        viewModel.observeAccount(this) { onLoadAccount(it) }
        viewModel.observeCurrentUser(this) { onLoadUserData(it) }
        viewModel.observeAccountContents(this) { onChangedDownloadCount(it) }
        // A null message count reaches subclasses as 0.
        viewModel.observeUserDetails(this) { onChangedMessageCount(it ?: 0) }

        // User file updates go to a hook that does nothing with them.
        viewModel.observeUserFiles(this) {
            onLoadProfileMediaGuides(it)
        }

        return ui.rootView
    }

    abstract fun createUi(context: Context, callback: ProfileActionListener): ProfileUI
    abstract fun onLoadAccount(account: Account?)
    abstract fun onLoadUserData(userData: UserData?)
    abstract fun onChangedDownloadCount(count: Int)
    abstract fun onChangedMessageCount(count: Int)
    private fun onLoadProfileMediaGuides(guides: List<*>) {
    }

    override fun onPaintingsClick() {
        activity?.let { ActivityPaintings.start(it,0,true) }
    }

    override fun onDownloadedClick() {
        // Unlike the other handlers, this one needs only a Context, not an Activity.
        context?.let { ActivityDownloaded.start(it) }
    }

    override fun onNotationsClick() {
        activity?.let { ActivityNotations.start(it,0,0,true) }
    }

    override fun onNoticesClick() {
        activity?.let { ActivityNotices.start(it) }
    }

    override fun onBookmarksClick() {
        activity?.let { ActivityContents.start(it,0,getString(ResourceIds.bookmarkTitle),"bookmark") }
    }

    override fun onAccountClick() {
        val activity = this.activity ?: return
        // Nothing opens while the view model has no account.
        val account: Account = viewModel.getAccount() ?: return

        // A null or zero parentId means the account has no parent, and it opens users management.
        // For example, parentId 5 opens profile editing instead.
        if (account.parentId == null || account.parentId == 0L) {
            ActivityUsersManagement.open(activity)
        } else {
            ActivityProfileEdit.start(activity)
        }
    }
}
