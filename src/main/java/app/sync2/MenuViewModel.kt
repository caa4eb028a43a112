/*
 * Builds the menu entries and the profile stream for the current account and hands both to UI
 * observers. menuItems and profileLiveData are both switchMapped off the repository's account
 * LiveData, so each account emission drops the previous inner source and rebuilds the menu and the
 * profile query. Menu clicks open activities, or a share chooser, using the clicked view's
 * context. fetchRespond returns the profile API result to its callback on the main context, while
 * clearUser wipes stored user data in a launched coroutine.
 */
package app.sync2

import app.resources.ids.StringIds
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.switchMap
import app.action.AppUtils
import app.api.AccountApi
import app.base.ui.ImageResourceIds
import app.base.ui.ThemeResIds
import app.config.AppConfig2
import app.config.ResourceIds
import app.extensions.launchIoInLifecycleScope as launchInBackground
import app.extensions.launchInLifecycleScope as launchInScope
import app.extensions.viewModelFor
import app.extensions.withMainContext
import app.prefs.AppPrefs.INSTANCE as AppPrefs
import app.viewmodel.ProducerViewModelFactory
import com.norletor.mahak.core.data.db.user.UserRepository
import com.norletor.mahak.core.data.model.Account
import com.norletor.mahak.core.data.model.Respond
import com.norletor.mahak.model.MenuItem
import com.norletor.mahak.module.payment.ui.view.bill.ActivityBills
import com.norletor.mahak.view.lang.ActivitySelectLang
import com.norletor.mahak.view.other.about.ActivityAbout
import com.norletor.mahak.view.other.contact.ActivityContact
import com.norletor.mahak.view.other.tips.ActivityAppTips
import com.norletor.mahak.view.user.ActivityProfileEdit
import android.content.Context
import android.content.Intent
import androidx.fragment.app.FragmentActivity

class MenuViewModel() : ViewModel() {
    companion object {
        /**
         * The factory lambda supplies a fresh no-argument instance whenever the activity's store
         * has to create one.
         */
        fun getInstance(viewModelStoreOwner: FragmentActivity): MenuViewModel {
            return viewModelStoreOwner.viewModelFor(
                MenuViewModel::class,
                ProducerViewModelFactory { MenuViewModel() }
            )
        }
    }

    /**
     * Single upstream source for both derived streams; switchMap sources only stay active while
     * something observes menuItems or profileLiveData.
     */
    private val accountLiveData = UserRepository.getAccountsLiveData()

    private val menuItems: LiveData<List<MenuItem>> = accountLiveData.switchMap { account ->
        buildMenuLiveData(account)
    }

    private val profileLiveData: LiveData<Any?> = accountLiveData.switchMap { account ->
        loadProfile(account)
    }

    /**
     * Returns an empty LiveData at once and fills it from a coroutine, so observers see nothing
     * until the list is assigned.
     */
    private fun buildMenuLiveData(account: Account?): LiveData<List<MenuItem>> {
        val liveData = MutableLiveData<List<MenuItem>>()
        launchInScope {
            // A null account or a guest account both count as logged out and hide the profile and
            // bills entries.
            val isLogin = account != null && !account.isGuest
            val list = mutableListOf<MenuItem>()
            if (isLogin) {
                list.add(
                    MenuItem(
                        ResourceIds.editProfile,
                        ImageResourceIds.icEditProfile,
                        ThemeResIds.menuItemTint,
                        { view -> ActivityProfileEdit.start(view.context) }
                    )
                )
            }
            if (isLogin) {
                list.add(
                    MenuItem(
                        ResourceIds.bills,
                        ImageResourceIds.icBills,
                        ThemeResIds.menuItemTint,
                        { view -> ActivityBills.start(view.context) }
                    )
                )
            }
            // The language entry depends on a stored preference, not on the account, so it shows
            // for guests too.
            if (AppPrefs.isDetectLang()) {
                list.add(
                    MenuItem(
                        ResourceIds.selectLanguage,
                        ImageResourceIds.icLanguage,
                        ThemeResIds.menuItemTint,
                        { view -> ActivitySelectLang.start(view.context) }
                    )
                )
            }
            list.add(
                MenuItem(
                    ResourceIds.appTips,
                    ImageResourceIds.icAppTips,
                    ThemeResIds.menuItemTint,
                    { view -> ActivityAppTips.start(view.context) }
                )
            )
            list.add(
                MenuItem(
                    ResourceIds.contactUs,
                    ImageResourceIds.icContact,
                    ThemeResIds.menuItemTint,
                    { view -> ActivityContact.launch(view.context) }
                )
            )
            list.add(
                MenuItem(
                    ResourceIds.shareApp,
                    ImageResourceIds.icShare,
                    ThemeResIds.menuItemTint,
                    { view -> shareApp(view.context) }
                )
            )
            list.add(
                MenuItem(
                    ResourceIds.about,
                    ImageResourceIds.icAbout,
                    ThemeResIds.menuItemTint,
                    { view -> ActivityAbout.start(view.context) }
                )
            )

            // A logged-in user with language detection on gets 7 entries (profile, bills,
            // language, tips, contact, share, about), while a guest with it off gets 4; LiveData's
            // value setter must run on the main thread.
            liveData.value = list
        }

        return liveData
    }

    /**
     * With no account the query uses user id 0L, and distinctUntilChanged keeps equal consecutive
     * rows from re-notifying observers.
     */
    private fun loadProfile(account: Account?): LiveData<Any?> {
        @Suppress("UNCHECKED_CAST")
        return UserRepository.getUserDataById(account?.userId ?: 0L).distinctUntilChanged() as LiveData<Any?>
    }

    private fun shareApp(context: Context) {
        val shareIntent = Intent(Intent.ACTION_SEND)
        val appName = context.getString(StringIds.appName)
        shareIntent.type = "text/plain"
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, appName)

        // Two brand labels map to fixed share links and every other brand falls back to the app's
        // base URL.
        val linkAddress = if (AppConfig2.appName == AppConfig2.AppBrand.NABA.label) {
            "https://brand-one.example/"
        } else if (AppConfig2.appName == AppConfig2.AppBrand.YARESTAN.label) {
            "https://brand-two.example/application/"
        } else {
            AppUtils.getBaseUrl()
        }
        // The shared text is the app name, a newline, then the link.
        val message = appName + "\n" + linkAddress
        shareIntent.putExtra(Intent.EXTRA_TEXT, message)
        // Any failure to start the chooser, such as no activity handling the intent, is swallowed
        // so the click does nothing instead of crashing.
        kotlin.runCatching {
            context.startActivity(Intent.createChooser(shareIntent, context.getString(ResourceIds.shareApp)))
        }
    }

    fun fetchRespond(callback: (Respond<Any?>) -> Unit) {
        launchInScope {
            val respond = AccountApi.fetchProfile()
            // The callback runs on the main context so it can touch views directly.
            withMainContext {
                callback(respond)
            }
        }
    }

    fun clearUser() {
        launchInBackground {
            UserRepository.clearAllUserData()
        }
    }

    /**
     * Observation is tied to the owner's lifecycle, and each emission passes the whole rebuilt
     * list.
     */
    fun observeMenuItems(owner: LifecycleOwner, command: (List<MenuItem>) -> Unit) {
        menuItems.observe(owner) { command(it) }
    }

    fun observeProfile(owner: LifecycleOwner, command: (Any?) -> Unit) {
        profileLiveData.observe(owner) { command(it) }
    }
}
