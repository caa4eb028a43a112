/*
 * Base activity for the main screen, which switches between pages inside one fragment container.
 * onCreate obtains the MainViewModel and subscribes to three streams: account, footer items and
 * notifications. A footer reload removes every fragment and hands the items to the subclass.
 * selectPage then maps each item's numeric type to a fragment and shows it through showFragment,
 * which hides the other fragments. The fragments are either created lazily or cached per item id.
 * Back presses go to handleExit: it pops nested child back stacks first and only then runs a
 * two-step exit driven by guides.
 */
package com.norletor.mahak.view.main

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.SparseArray
import androidx.fragment.app.Fragment
import app.action.UserActivityTracker
import app.base.ui.AnimatedFragment
import app.base.ui.StringResourceIds
import app.config.ViewIds
import app.deeplink.router.DeepLinkRouterHub
import app.extensions.launchIoInActivityScope
import app.extensions.withMainContext
import app.page.model.Page
import app.talvobex.ui.GuidePlayer
import app.prefs.AppPrefs.INSTANCE as AppPrefs
import app.sync2.MainViewModel
import compose.ComposeFragment
import com.norletor.mahak.core.data.model.Account
import com.norletor.mahak.core.data.model.AgeGroup
import com.norletor.mahak.model.MainFooterItem
import com.norletor.mahak.module.content.ui.view.painting.FragmentPainting
import com.norletor.mahak.module.talvobex.data.db.TalvoBexRepository
import com.norletor.mahak.module.notification.model.Notif
import com.norletor.mahak.module.notification.ui.view.SheetNewVersionApp
import com.norletor.mahak.view.user.AdultProfileFragment
import com.norletor.mahak.view.user.ChildProfileFragment
import app.log.AppLogger as AppLog
import syrotor.FragmentSyroTor
import sets.SetFragment
import state.SelectedTabState
import ui.base.BaseThemedActivity
import java.util.concurrent.atomic.AtomicBoolean

abstract class MainActivityBase : BaseThemedActivity() {

    /**
     * Assigned in onCreate before any observer is registered, so the callbacks and selectPage can
     * rely on it being set.
     */
    lateinit var viewModel: MainViewModel

    var selectedTabState = SelectedTabState()
        private set
    /**
     * Each lazy fragment is built once per activity instance and reused. selectPage overwrites the
     * arguments of these same instances on every selection.
     */
    private val gameMapFragment by lazy { createGameMapFragment() }
    private val paintingFragment by lazy { createPaintingFragment() }
    private val courseFragment by lazy { createCourseFragment() }
    private val userChildFragment by lazy { createUserChildFragment() }
    private val userAdultFragment by lazy { createUserAdultFragment() }
    private val catCourseFragment by lazy { createCatCourseFragment() }
    private val chaptersFragment by lazy { createChaptersFragment() }
    private val shopCategoryFragment by lazy { createShopCategoryFragment() }
    private val extraFragment by lazy { createExtraFragment() }

    private val setFragment by lazy { createSetFragment() }
    /**
     * Caches type-0 page fragments keyed by the item id truncated to Int. onLoadPagesMenue clears
     * it, so after a reload fresh instances are created instead of the ones just removed.
     */
    private val pageFragments = SparseArray<FragmentMainPage>()

    /**
     * Ignores resId and always answers with the main theme.
     */
    override fun resolveThemeRes(resId: Int) = StringResourceIds.mainTheme
    protected abstract fun isExitBlocked(): Boolean

    /*
        Deep link handling.
      */
    private fun handleViewIntent(intent: Intent): Boolean {
        // Intents that are not VIEW count as handled, so onCreate does not finish for a normal
        // launch.
        if (intent.action != Intent.ACTION_VIEW) return true

        // The result is false only if logging or routing throws. A VIEW intent with null data
        // skips the let block and still counts as success.
        return runCatching {
            AppLog.debug("intent: " + intent.data)
            intent.data?.let { uri ->
                openDeepLink(uri)
            }
        }.isSuccess
    }



    /**
     * There are three cases. If the tag is present and this instance is added, it is shown and
     * every other fragment is hidden. If the tag is present but this instance is not added, the
     * container content is replaced. If the tag is absent, the fragment is added and the fragments
     * already there are hidden.
     */
    private fun showFragment(toShowFragment: AnimatedFragment, tag: String) {
        val main = supportFragmentManager
        val findFragmentByTag = main.findFragmentByTag(tag)
        if (findFragmentByTag != null) {
            if (!toShowFragment.isAdded) {
                AppLog.debug("replace fragment")
                replaceFragment(toShowFragment, tag)
                return
            }
            val allFragment = main.fragments
            val ft = main.beginTransaction()
            // Every fragment in the manager is expected to carry a tag, since the log line
            // dereferences it with !!.
            allFragment.forEach { fragment ->
                AppLog.debug("fragment: %s" , fragment.tag!!)
                if (tag == fragment.tag) {
                    ft.show(fragment)
                } else ft.hide(fragment)
            }
            ft.commitAllowingStateLoss()
        } else {
            // The list is read before the add, so the hide loop only covers fragments that were
            // already present. Both transactions are queued and run in order.
            val currentFragments = main.fragments
            addFragment(toShowFragment, tag)
            if (currentFragments.isNotEmpty()) {
                val ft = main.beginTransaction()
                for (baseFragment in currentFragments) {
                    ft.hide(baseFragment)
                }
                ft.commit()
            }
        }
    }

    private fun onChangedAccount(account: Account?) {
        // A null account means there is no session. The splash screen starts in a cleared new
        // task, and all activities of this affinity close with a fade-out.
        if (account == null) {
            startActivity(
                android.content.Intent(this, com.norletor.mahak.view.splash.ActivitySplash::class.java)
                    .setFlags(android.content.Intent.FLAG_ACTIVITY_CLEAR_TASK or android.content.Intent.FLAG_ACTIVITY_NEW_TASK)
            )
            finishAffinity()
            overrideCloseTransition(0, android.R.anim.fade_out)
            return
        }

        onAccountReady(account)
    }

    private fun onLoadPagesMenue(items: List<MainFooterItem>?) {
        AppLog.debug("on load footer items with size:" + items?.size)
        val supportFragmentManager = supportFragmentManager
        val transaction = supportFragmentManager.beginTransaction()
        val fragments: List<Fragment> = supportFragmentManager.fragments
        // The removal is committed synchronously, so the container is empty before the subclass
        // sees the new items. The lazy fragments survive as objects and are re-added later on the
        // tag-absent path of showFragment.
        for (fragment in fragments) {
            transaction.remove(fragment)
        }
        transaction.commitNowAllowingStateLoss()
        pageFragments.clear()
        // playbackPosition holds the id saved by the last selectPage call. This is how the
        // previously chosen item reaches the subclass after a reload.
        onPagesMenuLoaded(items, viewModel.playbackPosition)
    }

    protected abstract fun onAccountReady(account: Account)

    protected abstract fun onPagesMenuLoaded(items: List<MainFooterItem>?, playbackPosition: Long)

    /**
     * Looks at the first visible top-level fragment only. The result is false when nothing is
     * visible or no nested back stack could be popped.
     */
    private fun popTopFragment(): Boolean {
        val fragments: List<Fragment> = supportFragmentManager.fragments
        for (i in fragments.indices) {
            val fragment: Fragment = fragments[i]
            if (fragment.isVisible) {
                return popFragmentDeep(fragment)
            }
        }
        return false
    }

    /**
     * Depth-first: each child is tried recursively before this fragment's own back stack, so the
     * innermost stack pops first. popBackStackImmediate returns false on an empty stack.
     */
    private fun popFragmentDeep(fragment: Fragment): Boolean {
        AppLog.debug("pop back depp fragment:$fragment")
        val childFragmentManager = fragment.childFragmentManager
        val fragments: List<Fragment> = childFragmentManager.fragments
        for (i in fragments.indices) {
            val topFragment: Fragment = fragments[i]
            if (popFragmentDeep(topFragment)) {
                return true
            }
        }
        return childFragmentManager.popBackStackImmediate()
    }

    private fun replaceFragment(toAddFragment: Fragment, tag: String) {
        val supportFragmentManager = supportFragmentManager
        supportFragmentManager.beginTransaction().replace(ViewIds.fragmentContainer, toAddFragment, tag).commitAllowingStateLoss()
    }

    private fun addFragment(toAddFragment: Fragment, tag: String) {
        val supportFragmentManager = supportFragmentManager
        supportFragmentManager.beginTransaction().add(ViewIds.fragmentContainer, toAddFragment, tag).commitAllowingStateLoss()
    }

    private fun createShopCategoryFragment(): ComposeFragment {
        return ComposeFragment()
    }

    private fun createExtraFragment(): FragmentSyroTor {
        return FragmentSyroTor()
    }
    private fun createSetFragment(): SetFragment {
        return SetFragment()
    }

    /**
     * For example, a type-0 item with id 7 stores 7 as playbackPosition, gets arguments
     * newArguments(0, 7), is shown under tag "PAGE7" and is tracked as "get/page/7". Types 3, 5,
     * 6, 7, 12 and any other unlisted value only update playbackPosition.
     */
    protected open fun selectPage(menuItem: MainFooterItem) {
        viewModel.playbackPosition = menuItem.id
        val id: Int = menuItem.id.toInt()
        AppLog.debug("on select page with id:$id and type:${menuItem.type}")
        when (menuItem.type) {
            0 -> {
                var fragmentMainPageText = pageFragments.get(id)
                if (fragmentMainPageText == null) {
                    fragmentMainPageText = FragmentMainPage()
                    pageFragments.put(id, fragmentMainPageText)
                }
                // The arguments are reassigned on every selection, including for a cached
                // instance.
                fragmentMainPageText.arguments =
                    FragmentMainPage.newArguments(0, menuItem.id)
                showFragment(fragmentMainPageText, "PAGE$id")
                // Every tracked selection passes 2 as the first argument. The painting (type 2)
                // and profile (type 4) pages are not tracked.
                UserActivityTracker.recordAction(
                    2,
                    menuItem.id,
                    menuItem.title,
                    "get/page/$id"
                )
            }

            1 -> {
                showFragment(setFragment, "SET")
                UserActivityTracker.recordAction(2, menuItem.id, menuItem.title, "get/tags")
            }

            2 -> {
                showFragment(paintingFragment, "PAINT")
            }

            4 -> {
                // The profile fragment and its tag depend on themeId at the moment of selection.
                if (AgeGroup.isAdault(themeId)) showFragment(userAdultFragment, "USER_ADAULT")
                else showFragment(userChildFragment, "USER_CHILD")
            }

            8 -> {
                // Types 8, 9 and 10 share the FragmentMainPage class but use separate instances
                // and tags. They differ only in the action id passed to newArguments.
                catCourseFragment.arguments =
                    FragmentMainPage.newArguments(Page.ActionIds.learningCatCourseId, menuItem.id)
                showFragment(catCourseFragment, "CATCOURSE")
                UserActivityTracker.recordAction(
                    2,
                    menuItem.id,
                    menuItem.title,
                    "interactive/get/catcourse/{offset}/{limit}"
                )
            }

            9 -> {
                courseFragment.arguments =
                    FragmentMainPage.newArguments(Page.ActionIds.learningCourseId, menuItem.id)
                showFragment(courseFragment, "COURSE")
                UserActivityTracker.recordAction(
                    2,
                    menuItem.id,
                    menuItem.title,
                    "interactive/get/course/" + menuItem.id + "/{offset}/{limit}"
                )
            }

            10 -> {
                chaptersFragment.arguments =
                    FragmentMainPage.newArguments(Page.ActionIds.learningChaptersId, menuItem.id)
                showFragment(chaptersFragment, "CHAPTERS")

                UserActivityTracker.recordAction(
                    2,
                    menuItem.id,
                    menuItem.title,
                    "interactive/get/chapters/" + menuItem.id + "/{offset}/{limit}"
                )
            }


            11 -> {
                // The arguments carry both the id and the title of the item.
                gameMapFragment.arguments =
                    GameMapFragment.createArgs(menuItem.id, menuItem.title)
                showFragment(gameMapFragment, "GAME_MAP")
                UserActivityTracker.recordAction(
                    2,
                    menuItem.id,
                    menuItem.title,
                    "get/page/" + menuItem.id
                )
            }

            13 -> {
                showFragment(shopCategoryFragment, "SHOP_CATEGORY")
                UserActivityTracker.recordAction(
                    2,
                    menuItem.id,
                    menuItem.title,
                    "shop/categories"
                )
            }


            else  ->{
            }
        }
    }

    private fun createCatCourseFragment():FragmentMainPage = FragmentMainPage()
    private fun createCourseFragment():FragmentMainPage = FragmentMainPage()
    private fun createChaptersFragment():FragmentMainPage = FragmentMainPage()
    private fun createGameMapFragment(): GameMapFragment = GameMapFragment()
    private fun createPaintingFragment(): FragmentPainting = FragmentPainting()
    private fun createUserAdultFragment(): AdultProfileFragment = AdultProfileFragment()
    private fun createUserChildFragment(): ChildProfileFragment = ChildProfileFragment()

    /**
     * Routing goes through the shared router hub, with this activity passed as the context.
     */
    protected fun openDeepLink(uri: Uri) {
        DeepLinkRouterHub.instance.handleUri(this, uri)
    }

    fun setSelectedTab(tab: Int) {
        selectedTabState.setTab(tab)
    }

    /**
     * Each call increments the stored counter until it reaches 3. The store request fires only on
     * the call that reads 2. The trace is 0→1, 1→2, then 2→3 plus openStore. From 3 on nothing
     * changes.
     */
    protected fun checkRateApp() {
        var openCount = AppPrefs.appOpening
        AppLog.debug("checking opening app for rate count: $openCount")
        if (openCount == 2) {
            AppPrefs.appOpening= ++openCount
            AppLog.debug("sending request for rate app")
            viewModel.openStore(this)
        } else if (openCount < 2) AppPrefs.appOpening= ++openCount
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        viewModel = MainViewModel.obtain(this)

        val intent = getIntent()
        // finish runs only when routing threw. The observers below are still registered in that
        // case.
        if (!handleViewIntent(intent)) finish()
        viewModel.observeAccountData(this) { account: Account? ->
            this.onChangedAccount(
                account
            )
        }
        // Null entries are dropped, while a null list is passed on as null.
        viewModel.observeFooterItems(this) { items: List<MainFooterItem?>? ->
            this.onLoadPagesMenue(
                items?.filterNotNull()
            )
        }

        viewModel.observeNotificationCount(this) { notif: Notif? ->
            this.onLoadNewVersionAppNotif(
                notif
            )
        }

    }

    protected fun onLoadNewVersionAppNotif(notif: Notif?) {
        // Any non-null notification opens the new-version sheet; its content is not inspected.
        if (notif != null) SheetNewVersionApp.launch(this)
    }

    override fun onDestroy() {
        AppLog.debug("on destroy")
        super.onDestroy()
    }
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        AppLog.debug("on new intent")
        // The result is ignored here, so a failed deep link does not close an activity that is
        // already running.
        handleViewIntent(intent)
    }

    /**
     * Becomes true once a want-exit guide has been found and played. Nothing here resets it, so
     * later exit attempts take the exit-guide branch for the rest of the activity's life.
     */
    private val exitFlag = AtomicBoolean(false)

    // The first exit attempt plays the "want exit" guide if there is one; once it was shown,
    // the next attempt plays the "exit" guide and finishes when it reports back.
    protected override fun handleExit() {
        // Popping a nested back stack takes priority. Exit handling starts only when nothing was
        // popped.
        if (!popTopFragment()) {
            // Lets the subclass veto the exit entirely.
            if (isExitBlocked()) return
            if (!exitFlag.get()) {
                // The guide is looked up off the main thread. Playback and back handling switch
                // back to the main context.
                launchIoInActivityScope {
                    val guide = TalvoBexRepository.getGuide("on_want_exit_app", AppPrefs.lang)
                    if (guide != null) {
                        AppLog.debug("has want exit media guide:$guide")
                        exitFlag.set(true)
                        withMainContext { GuidePlayer.instance.playGuide(guide) }
                    } else withMainContext {
                        // With no want-exit guide, the default back handling runs and the flag
                        // stays false. The next attempt therefore repeats the lookup.
                        handleBackPress()
                    }
                }
            } else launchIoInActivityScope {
                val guide = TalvoBexRepository.getGuide("on_exit_app", AppPrefs.lang)
                if (guide == null) finishWithTransition()
                else {
                    AppLog.debug("has exit media guide:$guide")
                    // The callback ignores its arguments, so any state report from the guide
                    // finishes the activity. It is registered before playback starts.
                    guide.state.observe { _, _ ->  finishWithTransition()}
                    withMainContext {
                        GuidePlayer.instance.playGuide(guide)
                    }
                }
            }
        }
    }
}
