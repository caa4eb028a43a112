/*
 * Shows a game-map page: the page id and title come from the launching intent, a view model is
 * built from them, and each view model stream is observed and pushed into the UI. Tapping an item
 * runs its parsed action. Items whose selected flag is false go to purchase, with an optional
 * profile-completion step first. Content actions open a stream player or a content screen, and the
 * item is saved when the user returns. Media actions play an audio guide or show a video popup.
 * Result launchers are registered on demand, and the previous launcher of the same role is
 * unregistered first.
 */
package com.norletor.mahak.module.page.ui.view.gamemap

import app.action.ActionDispatcher
import app.action.AppNavigator
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import androidx.activity.enableEdgeToEdge
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.media3.common.Player
import theme.AppColors
import app.base.ui.BaseThemedActivity
import androidx.core.content.ContextCompat.getColor as getColorCompat
import com.norletor.mahak.component.player.model.Stream
import com.norletor.mahak.component.player.ui.service.ServiceBgMusic
import com.norletor.mahak.component.player.ui.view.video.ActivityPlayerLiveVideo
import com.norletor.mahak.component.player.ui.view.video.ActivityPlayerStreamSiteVideo
import com.norletor.mahak.component.player.ui.view.video.ActivityPlayerVideo
import com.norletor.mahak.core.data.model.Action
import com.norletor.mahak.core.data.model.FetchState
import com.norletor.mahak.core.ui.dialog.alert
import app.page.model.Page
import app.page.model.PageConfig
import app.page.model.PageElement
import app.page.model.PageItem
import app.page.model.PageItemSize
import com.norletor.mahak.model.Paymentable
import app.photo.FeedItemView
import app.talvobex.ui.GuidePlayer
import app.talvobex.ui.GuidePopup
import app.guide.PlayedMediaStore
import app.talvobex.TalvoBexStarter
import app.log.AppLogger
import app.talvobex.model.TalvoBex
import app.payment.ui3.createPaymentLauncher
import app.prefs.AppPrefs.INSTANCE as AppPrefs
import app.config.ResourceIds

class ActivityGameMap : BaseThemedActivity() {

    /**
     * start and createIntent use the same extra keys that onCreate reads, so a key changed in only
     * one place breaks the page id and title handoff.
     */
    companion object Navigator {
        fun start(context: Context, pageId: Long, pageTitle:String?) =
            context.startActivity(createIntent(context, pageId, pageTitle))

        fun createIntent(context: Context, pageId: Long, pageTitle:String?) =
            Intent(context, ActivityGameMap::class.java)
                .putExtra("com.norletor.mahak.extra.PAGE_ID", pageId)
                .putExtra("com.norletor.mahak.extra.PAGE_TITLE", pageTitle)
    }

    /**
     * Assigned in onCreate before any observer is attached, because every observer callback uses
     * the view model or ui.
     */
    private lateinit var viewModel: GameMapViewModel2
    private lateinit var ui: GameMapUI
    /**
     * Each launcher field keeps the most recently registered launcher so it can be unregistered
     * before a replacement is registered.
     */
    private var paymentLauncher: ActivityResultLauncher<Paymentable>? = null
    private var profileLauncher: ActivityResultLauncher<Intent>? = null
    private var contentLauncher: ActivityResultLauncher<Intent>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        window.setBackgroundDrawable(ColorDrawable(getColorCompat(this, AppColors.gameBG)))

        // The UI is created before the observers below, since they all call into ui; the
        // refreshData callback it receives only asks the view model to refresh.
        ui = GameMapUI(this, this::refreshData).also { setContentView(it.view) }
        // A missing extra yields page id 0 and a null title.
        val pageId = intent.getLongExtra("com.norletor.mahak.extra.PAGE_ID", 0L)
        val pageTitle = intent.getStringExtra("com.norletor.mahak.extra.PAGE_TITLE")
        // itemViewFactory is a property initialised at construction, so it is ready by the time
        // onCreate passes it here.
        viewModel = GameMapViewModel2.forActivity(this, pageId, pageTitle, itemViewFactory)
        viewModel.observePageElement(this, this::onLoadPage)
        // Null fetch states are ignored rather than mapped to a UI state.
        viewModel.observeFetchState(this) { it?.let(::onFetchState) }
        // Each pager value is cast to PageElement?; a value of any other type throws here.
        viewModel.observePager(this) { onLoadPageElement(it as PageElement?) }
        // Null lists are turned into empty lists so the UI always gets a list.
        viewModel.observePageItems(this) { onLoadBackgrounds(it.orEmpty()) }
        viewModel.observeItems(this) { onLoadGameMapItems(it.orEmpty()) }
        // The cast is unchecked, so wrong element types surface only when a guide is read.
        @Suppress("UNCHECKED_CAST") viewModel.observePageFlow(this) { onLoadMediaGuides(it as List<TalvoBex>) }
    }

    override fun onPostResume() {
        super.onPostResume()
        ServiceBgMusic.onActivityResumed(this)
    }

    /**
     * Each item view gets launchItem as its callback, so every item action routes through
     * launchItem.
     */
    private val itemViewFactory: (PageConfig, PageItemSize) -> FeedItemView = { config, size ->
        FeedItemView(this, config, size, this::launchItem)
    }

    private fun refreshData() {
        viewModel.refresh()
    }

    private fun onFetchState(state: FetchState) {
        // Error shows retry. NoConnection only clears loading and leaves retry visibility as it
        // was.
        when (state) {
            is FetchState.Error -> {
                ui.setLoading(false)
                ui.setRetryVisible(true)
            }
            is FetchState.Idle -> {
                ui.setLoading(false)
                ui.setRetryVisible(false)
            }
            is FetchState.Loading -> {
                ui.setLoading(true)
                ui.setRetryVisible(false)
            }
            is FetchState.NoConnection -> ui.setLoading(false)
            is FetchState.Success -> {
                ui.setLoading(false)
                ui.setRetryVisible(false)
            }
        }
    }

    private fun onLoadBackgrounds(pics: List<android.graphics.drawable.Drawable>) {
        ui.setPictures(pics)
    }

    /**
     * The logged count includes nulls, which are dropped before display.
     */
    private fun onLoadGameMapItems(items: List<Any?>) {
        AppLogger.log.d("on load game map items. with count:${items.size}")
        ui.showItems(items.filterNotNull())
    }

    private fun onLoadMediaGuides(guides: List<TalvoBex>) {
        val pageId = viewModel.pageId
        AppLogger.log.d("on load guides in page:$pageId with size:${guides.size}")
        // A guide auto-plays only for a page not yet marked played. For guides with events
        // [on_click, on_open], the second one is chosen. The page is marked only when such a guide
        // is found, so a page without one is checked again on every emission.
        if (!PlayedMediaStore.instance.isPlayed(pageId)) {
            AppLogger.log.d("is not played media guide")
            for (guide in guides) {
                AppLogger.log.d("guide:$guide")
            }
            val guide = guides.firstOrNull { it.event == "on_open" }
            if (guide != null) {
                AppLogger.log.d("founded media guide to play with url:${guide.media.url}")
                TalvoBexStarter.start(guide, this)
                PlayedMediaStore.instance.markPlayed(pageId)
            }
        }
    }

    private fun onLoadPage(page: Page?) {
        ui.setCallback(page)
    }

    private fun onLoadPageElement(pageElement: PageElement?) {
        // A null element or config leaves the current UI config unchanged.
        val config = pageElement?.config ?: return
        ui.applyConfig(config)
    }

    private fun launchItem(pageItem: PageItem) {
        AppLogger.log.d("launching item ${pageItem.title}, with action:${pageItem.action}")
        // An unparseable action makes the tap do nothing. Otherwise the first part selects the
        // branch, and the second part carries the content id or the media value.
        val action = ActionDispatcher.parseAction(pageItem.action)
        if (action != null) {
            // The purchase uses the action id, as a string, plus the item's display fields and
            // pricing.
            if (!pageItem.selected)
                purchase(
                    Paymentable(
                        action.first.toString(),
                        pageItem.title,
                        pageItem.desc,
                        pageItem.pic,
                        pageItem.pricing
                    )
                )
            else if (action.first == Action.CONTENT.id)
                launchContent(pageItem, action.second.toLong())
            else if (action.first == Action.PLAY_MEDIA.id) {
                launchTalvoBex(pageItem, action.second)
            } else
                ActionDispatcher.handleAction(
                    this, action, viewModel.pageId, viewModel.pageTitle, 0, pageItem.id,
                    pageItem.title,
                    pageItem.desc, pageItem.pic, null, 0, 0,
                ) {}
        }
    }

    private fun launchTalvoBex(pageItem: PageItem, values: String) {

        val vals = values.split(":", limit = 2)
        val type = vals.firstOrNull() ?: return
        val actionValue =
            vals.getOrNull(1) ?: return
        val params = runCatching { org.json.JSONObject(actionValue) }.getOrNull()
        val url = params?.optString("url")?.ifEmpty { null } ?: return
        AppLogger.log.d("launch media guid. url:$url")
        // The guide reuses the item id, uses media index 0 and the current app language, and is
        // tagged as a click event.
        val talvoBex = TalvoBex(
            pageItem.id,
            media = TalvoBex.Media(
                url,
                type, 0, AppPrefs.lang
            ),
            event = "on_click"
        )

        //track 'returning from guide' event
        GuidePlayer.instance.addListener(object : Player.Listener {
            // The first callback only sets inited, whatever the state. After that, the listener
            // removes itself at the first IDLE or ENDED state. For example, BUFFERING arms it,
            // READY returns, and ENDED removes it.
            private var inited = false
            override fun onPlaybackStateChanged(state: Int) {
                val guide = GuidePlayer.instance.currentGuide
                AppLogger.log.d("on playback state changed:$state, inited:$inited, GuidePlayer guide id:${guide?.id}")
                // the first reported state change only arms the listener
                if ((state != Player.STATE_IDLE && state != Player.STATE_ENDED) || !inited) {
                    inited = true
                    return
                }
                AppLogger.log.d("returned from media guide")
                GuidePlayer.instance.removeListener(this)
            }
        })
        // Only the audio and video types start playback; any other type starts nothing.
        runOnUiThread {
            when (talvoBex.media.type) {
                "audio" ->
                    GuidePlayer.instance.playGuide(talvoBex)
                "video" ->
                    GuidePopup.show(this, talvoBex)
            }
        }
    }

    private fun launchContent(pageItem: PageItem, contentId: Long) {
        try {
            // Items with a stream open a player, and all others open the content screen. Any
            // throwable is logged and not rethrown.
            val stream = pageItem.stream
            if (stream != null) {
                launchStream(pageItem, stream)
            } else launchContentActivity(pageItem, contentId)
        } catch (t: Throwable) {
            AppLogger.log.e(t)
        }
    }

    private fun launchStream(pageItem: PageItem, stream: Stream) {
        try {
            AppLogger.log.d("launch stream")
            // The previous content launcher is dropped whichever key it was registered under,
            // since stream and content launchers share this field.
            contentLauncher?.unregister()

            val launcher = activityResultRegistry
                .register(
                    "result_code.GAME_MAPCONTENT.STREAME",
                    ActivityResultContracts.StartActivityForResult()
                ) {
                    // Runs for any result code, so returning by back still saves the item.
                    AppLogger.log.d("returned from stream")
                    contentLauncher?.unregister()
                    viewModel.savePageItem(pageItem)
                }
            // Type 1 plays the URL directly. Type 3 uses the last path segment, so .../v/abc gives
            // abc. Type 4 uses the text after the last =, so watch?v=xyz gives xyz. Type 5 needs
            // url, videoId and youtubeId all non-null. Any other type throws, and the catch below
            // logs it, so nothing launches.
            val intent = when (stream.type) {
                1 -> ActivityPlayerVideo.createIntent(this, Uri.parse(stream.url!!))
                3 -> ActivityPlayerStreamSiteVideo.createAparatIntent(
                    this,
                    stream.url!!.split("/").last()
                )
                4 -> ActivityPlayerStreamSiteVideo.createYoutubeIntent(
                    this,
                    stream.url!!.split("=").last()
                )
                5 -> ActivityPlayerLiveVideo.createIntent(
                    this,
                    stream.url!!,
                    stream.videoId!!,
                    stream.youtubeId!!
                )
                else -> throw IllegalArgumentException("stream type is invalid")
            }
            launcher.launch(intent)
            // Stored only after a successful launch, so the next call can unregister it.
            contentLauncher = launcher
        } catch (t: Throwable) {
            AppLogger.log.e(t)
        }
    }

    private fun launchContentActivity(pageItem: PageItem, contentId: Long) {
        try {
            AppLogger.log.d("launch Content Activity")
            contentLauncher?.unregister()

            val launcher = activityResultRegistry
                .register(
                    "result_code.GAME_MAPCONTENT.ACTIVITY",
                    ActivityResultContracts.StartActivityForResult()
                ) {
                    AppLogger.log.d("returned from Content Activity")
                    contentLauncher?.unregister()
                    viewModel.savePageItem(pageItem)
                }

            val intent =
                AppNavigator.INSTANCE.loadContentFileIntent(this, contentId, viewModel.pageId, pageItem.relId)

            launcher.launch(intent)
            contentLauncher = launcher
        } catch (t: Throwable) {
            AppLogger.log.e(t)
        }
    }

    fun purchase(paymentable: Paymentable) {
        // Pricing must be present; a null pricing throws here, outside any catch.
        val pricing = paymentable.pricing!!
        // The profile step is needed only when pricing asks for user info and the current user is
        // flagged; missing user data counts as not needing it.
        val needToCompletionProfile =
            pricing.needToUserInfo && viewModel.getCurrentUserData()?.needToComplition == true
        // The page is refreshed only when the payment flow reports success.
        showProfileDialogIfNeeded(needToCompletionProfile, paymentable) { success ->
            if (success) viewModel.refresh()
        }
    }

    private fun startPayment(paymentable: Paymentable, onActivityResult: (Boolean) -> Unit) {
        // The old payment launcher is unregistered before a new one is created for this
        // paymentable.
        paymentLauncher?.unregister()
        paymentLauncher = createPaymentLauncher(paymentable, activityResultRegistry, onActivityResult)
        paymentLauncher?.launch(paymentable)
    }

    private fun showProfileDialogIfNeeded(
        needToCompletionProfile: Boolean,
        paymentable: Paymentable,
        onActivityResult: (Boolean) -> Unit
    ) {
        // Continue opens profile editing, and payment starts only if that screen returns
        // RESULT_OK. Cancelling either step ends the flow without calling onActivityResult.
        if (needToCompletionProfile) {
            this.alert {
                setTitle(ResourceIds.pageToCompleteInfo)
                setMessage(ResourceIds.pageToCompleteInfoMessage)
                setPositiveButton(ResourceIds.pageContinue) {
                    profileLauncher?.unregister()
                    val launcher = activityResultRegistry
                        .register(
                            "PAGE_PROFILE_EDIT",
                            ActivityResultContracts.StartActivityForResult(),
                        ) {
                            profileLauncher?.unregister()
                            if (it.resultCode == Activity.RESULT_OK)
                                startPayment(paymentable, onActivityResult)
                        }
                    profileLauncher = launcher
                    launcher.launch(
                        AppNavigator.INSTANCE.editProfileIntent(
                            this@ActivityGameMap,
                            false
                        )
                    )
                }
                setNegativeButton(ResourceIds.cancelNoTitle)
            }
        } else startPayment(paymentable, onActivityResult)
    }

}
