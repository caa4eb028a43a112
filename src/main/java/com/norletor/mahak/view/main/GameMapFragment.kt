/*
 * Shows one game-map page: it reads the page id and title from the arguments, builds the view
 * model, toolbar and UI, and sends each view-model stream to a UI update. Taps on map items reach
 * launchItem through the FeedItemView factory. An allowed item runs its parsed action: a content
 * stream or activity, a media guide, or the general ActionDispatcher. Any other item starts
 * payment, with a profile-edit step first when needed. Activity-result launchers are registered on
 * demand on the activity's registry under fixed keys, and a page-refresh receiver lives from
 * onViewCreated to onDestroyView.
 */
package com.norletor.mahak.view.main

import app.log.AppLogger
import androidx.media3.common.Player
import app.action.ActionDispatcher
import app.action.AppNavigator
import app.base.ui.AnimatedFragment
import app.guide.PlayedMediaStore
import app.talvobex.model.TalvoBex
import app.talvobex.ui.GuidePlayer
import app.talvobex.ui.GuidePopup
import app.page.model.Page
import app.page.model.PageConfig
import app.page.model.PageElement
import app.page.model.PageItem
import app.page.model.PageItemSize
import app.page.ui.PageRefreshReceiver
import app.photo.FeedItemView
import app.prefs.AppPrefs.INSTANCE as AppPrefs
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.os.bundleOf
import com.norletor.mahak.R
import com.norletor.mahak.component.player.model.Stream
import com.norletor.mahak.component.player.ui.view.video.ActivityPlayerLiveVideo
import com.norletor.mahak.component.player.ui.view.video.ActivityPlayerStreamSiteVideo
import com.norletor.mahak.component.player.ui.view.video.ActivityPlayerVideo
import com.norletor.mahak.core.data.model.Action
import com.norletor.mahak.core.data.model.FetchState
import com.norletor.mahak.core.ui.dialog.DialogAlert
import com.norletor.mahak.core.ui.dialog.alert
import com.norletor.mahak.module.page.ui.view.gamemap.GameMapViewModel2
import com.norletor.mahak.module.page.ui.view.gamemap.ToolbarGameMapUI
import com.norletor.mahak.model.Paymentable
import app.payment.ui3.createPaymentLauncher
import app.talvobex.TalvoBexStarter
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

class GameMapFragment : AnimatedFragment() {

    /**
     * Assigned in onCreateView; any callback that reads them before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var ui: FragmentGameMapUI
    private lateinit var viewModel: GameMapViewModel2
    private lateinit var toolbar: ToolbarGameMapUI
    /**
     * The launchers are registered on demand, and each is unregistered before it is replaced, so
     * only the latest callback stays bound to its fixed key.
     */
    private var profileEditLauncher: ActivityResultLauncher<Intent>? = null
    private var paymentLauncher: ActivityResultLauncher<Paymentable>? = null
    /**
     * Handed to the view model; every FeedItemView it builds reports taps to launchItem.
     */
    private val layoutFactory: (config: PageConfig, PageItemSize) -> FeedItemView = { config, pageItemSize ->
        createGameMapLayout(config,pageItemSize)
    }

    /**
     * Not null only between registerNetworkReceiver and unregisterNetworkReceiver.
     */
    private var networkReceiver: PageRefreshReceiver? = null
    /**
     * Shared by launchStream and launchContentActivity, so a new content launch replaces any
     * pending one.
     */
    private var contentLauncher: ActivityResultLauncher<Intent>? = null


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // Without arguments the page id falls back to 0L and the title to null; createArgs builds
        // the expected bundle.
        val pageId = this.arguments?.getLong(EXTRA_PAGE_ID) ?: 0L
        val pageTitle = this.arguments?.getString(EXTRA_PAGE_TITLE)
        viewModel = GameMapViewModel2.forFragment(
            fragment = this,
            pageId = pageId,
            pageTitle = pageTitle,
            pagiItemViewFactory = layoutFactory
        )
        // Created after the view model because it observes viewModel.userData, and before ui
        // because ui embeds toolbar.toolbarView as its header.
        toolbar =
            ToolbarGameMapUI(
                context = requireContext(),
                userDataLiveData = viewModel.userData,
                playTalvoBex = ::playTalvoBex,
                toggleDrawer = ::toggleDrawer,
                goToSearch = ::goToSearchPage,
                scanQR = ::scanQRCode,
                goToLogPage = ::goToLogPage
            )

        ui = FragmentGameMapUI(
            context = requireActivity(),
            refresh = ::refresh,
            gameMapHeader = toolbar.toolbarView
        )

        viewModel.observePageElement(this, ::onLoadPage)
        // Null fetch states are skipped, while null lists below become empty lists, so the UI is
        // cleared rather than left stale.
        viewModel.observeFetchState(this) { it?.let(::onFetchState) }
        viewModel.observePager(this) { onLoadPageElement(it as PageElement?) }
        viewModel.observePageItems(this) { onLoadBackgrounds(it.orEmpty()) }
        viewModel.observeItems(this) { onLoadGameMapItems(it.orEmpty()) }
        // The page-flow value is cast to List<TalvoBex> without checking; elements of another type
        // fail only when onLoadMediaGuides reads them.
        @Suppress("UNCHECKED_CAST") viewModel.observePageFlow(this) { onLoadMediaGuides(it as List<TalvoBex>) }

        return ui.rootView
    }

    override fun onDestroyView() {
        // Releases the payment launcher and the refresh receiver together with the view.
        paymentLauncher?.unregister()
        unregisterNetworkReceiver()
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // registerNetworkReceiver drops any earlier receiver first, so recreating the view does
        // not register twice.
        registerNetworkReceiver()
    }

    /**
     * Either shows a dialog that leads through profile edit to payment, or starts payment
     * directly; onActivityResult is passed on unchanged to the payment launcher.
     */
    protected fun requestPayment(
        needToCompletionProfile: Boolean,
        paymentable: Paymentable,
        onActivityResult: (Any?) -> Unit,
    ) {
        if (needToCompletionProfile) {
            // The alert block's receiver is the dialog builder, which showProfileDialog fills in.
            alert {
                showProfileDialog(
                    paymentable = paymentable,
                    onPaymentResult = onActivityResult,
                    dialogBuilder = this
                )
            }
        } else {
            launchPaymentFlow(paymentable, onActivityResult)
        }
    }

    /**
     * The profile step is required only when both pricing.needToUserInfo and the user's
     * needToComplition are true; missing user data counts as false. The pricing field must be
     * non-null here. Example: needToUserInfo true with no user data goes straight to payment.
     */
    private fun checkProfileCompletion(paymentable: Paymentable) {
        requestPayment(
            needToCompletionProfile = paymentable.pricing!!.needToUserInfo && (viewModel.getCurrentUserData()?.needToComplition ?: false),
            paymentable = paymentable,
            onActivityResult = { paid -> onProfileCheckResult(paid as Boolean) }
        )
    }

    /**
     * The payment result is cast to Boolean, and only true reloads the page through the view
     * model.
     */
    private fun onProfileCheckResult(paid: Boolean) {
        if (paid) viewModel.refresh()
    }

    /**
     * launchItem() item را با استفاده از action اجرا مي کند
     * */
    private fun launchItem(item: PageItem) {
        AppLogger.logger.info("launching item ${item.title}, with action:${item.action}")
        // When parseAction returns null, nothing happens. The first part of the pair is the
        // numeric action id and must parse as a Long.
        ActionDispatcher.parseAction(item.action)?.let { action ->
            // اگر مجوز بکارگيري مطلب با خريد داريد
            if (item.selected) {
                val actionId = action.first.toLong()
                when (actionId) {
                    Action.CONTENT.id -> {
                        val contentId = action.second.toLong()
                        launchContentItem(item, contentId)
                    }
                    /**
                     * لينکي که شامل اطلاعات پلی لیست و يا ويدئو است
                     * */
                    Action.PLAY_MEDIA.id -> {
                        playMediaUrl(item, action.second)
                    }
                    else -> {
                        val context = requireContext()
                        val pageId = viewModel.pageId
                        val pageTitle = viewModel.pageTitle
                        ActionDispatcher.handleAction(
                            context,
                            action,
                            pageId,
                            pageTitle,
                            0L,
                            item.id,
                            item.title,
                            item.desc,
                            item.pic,
                            null,
                            0L,
                            0L,
                            ::ignoreError
                        )
                    }
                }
            } else {
                // اگر مجوز بکارگيري مطلب را نداريد زيرا بايد آنرا خريد يد
                checkProfileCompletion(
                    Paymentable(
                        productType = action.first.toLong().toString(), // اگر قرار است يک محصول را بفروشيد
                        title = item.title,
                        desc = item.desc,
                        pic = item.pic,
                        pricing = item.pricing,
                    )
                )
            }
        }
    }

    /**
     * A stream on the item opens a player, and without one the content activity opens; both
     * failures are only logged.
     */
    private fun launchContentItem(pageItem: PageItem, contentId: Long) {
        runCatching {
            pageItem.stream?.let { stream ->
                launchStream(pageItem, stream)
            } ?: run {
                launchContentActivity(pageItem, contentId)
            }
        }.onFailure { AppLogger.logger.error(it) }
    }

    private fun launchStream(item: PageItem, stream: Stream) {
        runCatching {
            AppLogger.logger.info("launch stream")
            contentLauncher?.unregister()
            // The launcher is registered on the activity's registry instead of the fragment's, so
            // registering is allowed at tap time, after the fragment is created.
            val launcher = requireActivity().activityResultRegistry.register(
                "result_code.GAME_MAP_FRAGMENTCONTENT.STREAM",
                ActivityResultContracts.StartActivityForResult()
            ) { result ->
                onStreamResult(result)
            }
            // It is stored as soon as it is registered.
            contentLauncher = launcher

            // The type picks the player. Type 1 plays the url as a Uri. Type 3 uses the text after
            // the last "/", so ".../v/xyz" gives "xyz". Type 4 uses the text after the last "=",
            // so "...watch?v=abc" gives "abc". Type 5 needs url, videoId and youtubeId all
            // non-null. Any other type throws; runCatching logs it, and the launcher stays
            // registered without a launch.
            val intent = when (stream.type) {
                1 -> ActivityPlayerVideo.createIntent(
                    requireContext(),
                    videoUri = Uri.parse(stream.url!!),
                )
                3 -> ActivityPlayerStreamSiteVideo.createAparatIntent(
                    requireContext(),
                    videoId = stream.url!!.split("/").last()
                )
                4 -> ActivityPlayerStreamSiteVideo.createYoutubeIntent(
                    requireContext(),
                    videoId = stream.url!!.split("=").last()
                )
                5 -> ActivityPlayerLiveVideo.createIntent(
                    requireContext(),
                    videoUri = stream.url!!,
                    iv = stream.videoId!!,
                    key = stream.youtubeId!!
                )
                else -> throw IllegalArgumentException("stream type is invalid")
            }

            launcher.launch(intent)
        }.onFailure { AppLogger.logger.error(it) }
    }

    /**
     * The result itself is not read; the return only releases the launcher.
     */
    private fun onStreamResult(result: ActivityResult) {
        AppLogger.logger.info("returned from stream")
        contentLauncher?.unregister()
    }

    private fun notifyRefreshPage(senderId: Long, senderType: Long) {
        // Only PAGE broadcasts reload; other sender types are ignored.
        if (senderType == Action.PAGE.id) refresh()
    }

    /**
     * Opens the content activity for contentId, together with the current page id and the item's
     * relId; on return the item is saved.
     */
    private fun launchContentActivity(pageItem: PageItem, contentId: Long) {
        runCatching {
            AppLogger.logger.info("launch Content Activity")
            contentLauncher?.unregister()
            val launcher = requireActivity().activityResultRegistry.register(
                "result_code.GAME_MAP_FRAGMENTCONTENT.ACTIVITY",
                ActivityResultContracts.StartActivityForResult()
            ) { result ->
                onContentActivityResult(pageItem, result)
            }

            val intent = AppNavigator.INSTANCE.loadContentFileIntent(
                requireActivity(),
                contentId,
                viewModel.pageId,
                pageItem.relId
            )

            launcher.launch(intent)


            contentLauncher = launcher
        }.onFailure { AppLogger.logger.error(it) }
    }

    /**
     * Saves the item captured at launch time, whatever the result code.
     */
    private fun onContentActivityResult(item: PageItem, result: ActivityResult) {
        AppLogger.logger.info("returned from Content Activity")
        contentLauncher?.unregister()
        viewModel.savePageItem(item)
    }

    /**
     * Error is the only state that requests a retry; NoConnection clears loading but leaves the
     * retry flag as it was.
     */
    private fun onFetchState(state: FetchState) {
        when(state){
            is FetchState.Idle -> {
                ui.isLoading = false
                ui.isRetryRequested = false
            }
            is FetchState.Loading -> {
                ui.isLoading = true
                ui.isRetryRequested = false
            }
            is FetchState.Error -> {
                ui.isLoading = false
                ui.isRetryRequested = true
            }
            is FetchState.Success -> {
                ui.isLoading = false
                ui.isRetryRequested = false
            }
            is FetchState.NoConnection -> {
                ui.isLoading = false
            }
        }
    }

    private fun onLoadBackgrounds(pics: List<*>) {
        ui.setMapBackground(pics)
    }

    /**
     * The list is passed untyped; ui.showItems decides how each element is drawn.
     */
    private fun onLoadGameMapItems(items: List<Any?>) {
        AppLogger.logger.info("on load game map items. with count:${items.size}")
        ui.showItems(items)
    }

    /**
     * The text before the first colon is the media type, and all the text after it is
     * parsed as JSON for "url". It returns without playing if either part is missing, the JSON
     * does not parse, or there is no url.
     */
    private fun playMediaUrl(item: PageItem, values: String) {
        // [audio,video]:{url}
        val split = values.split(":", limit = 2)
        val type = split.firstOrNull() ?: return
        val gson = split.getOrNull(1) ?: return
        // An unparsable JSON part ends the call quietly through getOrNull.
        val jsonObject = runCatching { org.json.JSONObject(gson) }.getOrNull() ?: return
        // optString gives "" for a missing key; ifEmpty turns that into null, so nothing plays.
        jsonObject.optString("url").ifEmpty { null }?.let { url ->
            AppLogger.logger.info("launch media guid. url:$url")
            val guide = TalvoBex(
                id = item.id,
                event = "on_click",
                media = TalvoBex.Media(
                    url = url,
                    type = type,
                    duration = 0L,
                    lang = AppPrefs.lang
                )
            )
            // A new listener is added on each call and removes itself at the first idle or ended
            // state that follows an earlier callback. The first callback only sets the flag.
            // Example: buffering sets the flag, ready keeps it, ended removes the listener. A
            // first callback of idle does not remove it.
            GuidePlayer.instance.addListener(object : Player.Listener {
                private var paused = false
                override fun onPlaybackStateChanged(playbackState: Int) {
                    val currentGuide = GuidePlayer.instance.getCurrentGuide()
                    AppLogger.logger.info("on playback state changed:$playbackState, inited:$paused, GuidePlayer guide id:${currentGuide?.id}")
                    // 1 = idle, 4 = ended
                    if (playbackState == 1 || playbackState == 4) {
                        if (paused) {
                            AppLogger.logger.info("returned from media guide")
                            GuidePlayer.instance.removeListener(this)
                            return
                        }
                    }
                    paused = true
                }
            })
            // Runs only while attached to an activity. "video" opens a popup and "audio" plays
            // through GuidePlayer; any other type shows nothing, though the listener is still
            // added.
            activity?.runOnUiThread {
                when (guide.media.type) {
                    "video" -> {
                        GuidePopup.show(requireActivity(), guide)
                    }

                    "audio" -> {
                        GuidePlayer.instance.playGuide(guide)
                    }
                }
            }

        }
    }

    /**
     * Error sink for ActionDispatcher.handleAction; errors are discarded.
     */
    private fun ignoreError(it: Throwable) {

    }

    private fun onLoadMediaGuides(guides: List<TalvoBex>) {
        val pageId = viewModel.pageId
        AppLogger.logger.info("on load guides in page:${pageId} with size:${guides.size}")
        // The toolbar gets the first toolbar on_click guide, or null, which it receives as well.
        toolbar.setTalvoBex(guides.firstOrNull { it.item == "toolbar" && it.event == "on_click" })
        // An on_open guide starts at most once per page id. The page is marked only when such a
        // guide exists, so a page without one is checked again on every load.
        if (!PlayedMediaStore.instance.isPlayed(pageId)) {
            AppLogger.logger.info("is not played media guide")
            guides.forEach { guide -> AppLogger.logger.info("guide:${guide}") }
            guides.firstOrNull { it.event == "on_open" }?.let { guide ->
                AppLogger.logger.info("founded media guide to play with url:${guide.media.url}")
                TalvoBexStarter.start(guide, requireActivity())
                PlayedMediaStore.instance.markPlayed(pageId)
            }
        }
    }

    private fun onLoadPage(page: Page?) {
        // A null page is passed on, so the toolbar gets a null header.
        toolbar.onToolbarHeaderChanged(page?.header)
        ui.setPage(page)
    }

    private fun onLoadPageElement(pageElement: PageElement?) {
        // Only the element's config is used, and elements without a config change nothing.
        pageElement?.config?.let { pageConfig ->
            ui.applyPageConfig(pageConfig)
        }
    }

    private fun createGameMapLayout(
        config: PageConfig,
        pageItemSize: PageItemSize
    ): FeedItemView {
        // Called by the view model while building items; requireContext needs the fragment
        // attached at that moment.
        return FeedItemView(
            requireContext(),
            config,
            pageItemSize,
            ::launchItem
        )
    }

    private fun playTalvoBex(talvoBex: TalvoBex) {
        // Starts the guide the toolbar hands back when its guide button is used.
        TalvoBexStarter.start(talvoBex, requireActivity())
    }

    /**
     * Registered on the activity's registry under a fixed key. Any earlier launcher is dropped
     * first, so a repeated dialog tap keeps only the newest payment target.
     */
    private fun launchProfileEdit(paymentable: Paymentable, onPaymentResult: (Any?) -> Unit) {
        profileEditLauncher?.unregister()
        val launcher = requireActivity().activityResultRegistry.register(
            "PAGE_PROFILE_EDIT",
            ActivityResultContracts.StartActivityForResult()
        ) { result -> onProfileEditResult(paymentable, onPaymentResult, result) }
        profileEditLauncher = launcher
        val intent = AppNavigator.INSTANCE.editProfileIntent(
            requireActivity(),
            false
        )
        launcher.launch(intent)
    }

    private fun onProfileEditResult(
        paymentable: Paymentable,
        onPaymentResult: (Any?) -> Unit,
        result: ActivityResult,
    ) {
        profileEditLauncher?.unregister()
        // Only RESULT_OK continues to payment; a cancelled edit ends the flow, and onPaymentResult
        // is never called.
        if (result.resultCode == Activity.RESULT_OK) {
            launchPaymentFlow(paymentable, onPaymentResult)
        }
    }

    /**
     * createPaymentLauncher binds the callback to a new registration; the old one is released
     * first so only one payment result handler exists.
     */
    private fun launchPaymentFlow(paymentable: Paymentable, onActivityResult: (Any?) -> Unit) {
        paymentLauncher?.unregister()
        paymentLauncher = createPaymentLauncher(
            paymentable,
            requireActivity().activityResultRegistry,
            onActivityResult
        )
        paymentLauncher?.launch(paymentable)
    }

    private fun showProfileDialog(
        paymentable: Paymentable,
        onPaymentResult: (Any?) -> Unit,
        dialogBuilder: DialogAlert.Builder,
    ) {
        dialogBuilder.setTitle(R.string.payment)
        dialogBuilder.setMessage(R.string.complete_profile_before_payment)
        // The positive button leads to profile edit and then payment; the negative button only
        // closes.
        dialogBuilder.setPositiveButton(
            R.string.edit_profile,
            { launchProfileEdit(paymentable, onPaymentResult) }
        )
        dialogBuilder.setNegativeButton(R.string.cancel)
    }


    private fun goToSearchPage(): Unit? = null

    private fun goToLogPage(): Unit? = null

    private fun scanQRCode(): Unit? = null

    private fun toggleDrawer(): Unit? = null


    /**
     * Shared by the UI retry action and page-refresh broadcasts.
     */
    private fun refresh() {
        viewModel.refresh()
    }

    /**
     * The callback gives the sender id and type, and notifyRefreshPage acts on the type.
     */
    private fun registerNetworkReceiver() {
        unregisterNetworkReceiver()
        networkReceiver = PageRefreshReceiver.register(requireContext()) { senderId, senderType ->
            notifyRefreshPage(senderId, senderType)
        }
    }

    private fun unregisterNetworkReceiver() {
        // The unregister is skipped when the fragment has no context, but the field is cleared in
        // either case.
        networkReceiver?.let { receiver ->
            context?.unregisterReceiver(receiver)
        }
        networkReceiver = null
    }

    companion object {

        private const val EXTRA_PAGE_ID = "extra.PAGE_ID"
        private const val EXTRA_PAGE_TITLE = "extra.PAGE_TITLE"
        /**
         * The keys match what onCreateView reads; a null title is stored as is.
         */
        fun createArgs(pageId: Long, pageTitle: String?) = bundleOf(
            EXTRA_PAGE_ID to pageId,
            EXTRA_PAGE_TITLE to pageTitle
        )
    }
}
