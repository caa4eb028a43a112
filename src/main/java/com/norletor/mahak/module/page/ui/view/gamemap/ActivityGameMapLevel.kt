/*
 * Shows one level of a game map page and opens whatever each tapped item points to, then tells the
 * view model when the user comes back so the item can be marked visited. onCreate reads the page
 * id and title from the intent, builds the UI and the view model, and sends each observed stream
 * (pages, fetch state, current element, backgrounds, map items, media guides) to a small handler
 * that passes it to the UI. Taps reach launchItem through adapterFactory; it either starts payment
 * for unselected items or picks a launch method by the parsed action id. The launch methods that
 * open activities share the contentLauncher field: each one unregisters the previous launcher,
 * registers a new one under its own key and unregisters it again in the result callback.
 * Background music is paused before a game and resumed on every onPostResume.
 */
package com.norletor.mahak.module.page.ui.view.gamemap

import app.action.ActionDispatcher
import app.action.AppNavigator
import app.action.UserActivityTracker
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.media3.common.Player
import app.base.ui.BaseThemedActivity
import app.base.ui.ThemeResIds
import helpers.ColorHelper
import com.norletor.mahak.component.player.model.Stream
import com.norletor.mahak.component.player.ui.service.ServiceBgMusic
import com.norletor.mahak.component.player.ui.view.video.ActivityPlayerLiveVideo
import com.norletor.mahak.component.player.ui.view.video.ActivityPlayerStreamSiteVideo
import com.norletor.mahak.component.player.ui.view.video.ActivityPlayerVideo
import com.norletor.mahak.core.data.model.Action
import com.norletor.mahak.core.data.model.FetchState
import com.norletor.mahak.core.ui.dialog.showDialog
import app.page.model.Page
import app.page.model.PageConfig
import app.page.model.PageElement
import app.page.model.PageItem
import app.page.model.PageItemSize
import com.norletor.mahak.model.Paymentable
import app.extensions.parseTypedValue
import app.guide.PlayedMediaStore
import app.talvobex.ui.GuidePlayer
import app.talvobex.ui.GuidePopup
import app.log.AppLogger
import app.talvobex.model.TalvoBex
import app.payment.ui3.createPaymentLauncher
import app.photo.PhotoItemView
import app.talvobex.TalvoBexStarter
import app.prefs.AppPrefs.INSTANCE as AppPrefs
import resources.R

class ActivityGameMapLevel : BaseThemedActivity() {

    /**
     * Assigned in onCreate before any observer is registered, so every handler below can use it.
     */
    private lateinit var ui: GameMapLevelUI
    private lateinit var viewModel: GameMapViewModel
    /**
     * These launchers are registered on activityResultRegistry directly, not through
     * registerForActivityResult. That lets them be created after onCreate, but they are not bound
     * to the lifecycle, so each holder is unregistered before it is replaced and again inside its
     * own result callback.
     */
    private var paymentLauncher: ActivityResultLauncher<Paymentable>? = null
    private var profileEditLauncher: ActivityResultLauncher<Intent>? = null
    private var contentLauncher: ActivityResultLauncher<Intent>? = null

    /**
     * Handed to the view model, which builds item views with it; each view's click goes straight
     * to launchItem.
     */
    private val adapterFactory: (PageConfig, PageItemSize) -> PhotoItemView =
        { config, size ->
            PhotoItemView(this, config, size) { item -> launchItem(item) }
        }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setFullscreen(true)
        window.setBackgroundDrawable(
            ColorDrawable(ColorHelper.resolveColor(this, ThemeResIds.windowBackgroundColor))
        )


        // The UI's retry action reloads through the view model.
        ui = GameMapLevelUI(this) {
            refreshData()
        }.also { setContentView(it.view) }


        // A missing extra gives page id 0 and a null title, and both reach the view model
        // unchanged.
        val pageId = intent.getLongExtra(EXTRA_PAGE_ID, 0L)
        val pageTitle = intent.getStringExtra(EXTRA_PAGE_TITLE)

        viewModel = GameMapViewModel.forActivity(this, pageId, pageTitle, adapterFactory)

        viewModel.observePages(this) { onLoadPage(it) }
        viewModel.observeFetchState(this) { fetchState ->
            onFetchState(fetchState)
        }
        viewModel.observeCurrentPage(this) { element ->
            onLoadPageElement(element)
        }
        viewModel.observeElements(this) { pics ->
            onLoadBackgrounds(
                pics
            )
        }
        viewModel.observePagerItems(this) { items ->
            onLoadGameMapItems(
                items
            )
        }
        // The cast is unchecked because of type erasure; onLoadMediaGuides reads each element as a
        // TalvoBex.
        viewModel.observeTalvoBex(this) { guides ->
            @Suppress("UNCHECKED_CAST") onLoadMediaGuides(guides as List<TalvoBex>)
        }
    }


    override fun onPostResume() {
        super.onPostResume()
        // Runs after every resume, including the return from a game, which paused the music in
        // launchGame.
        ServiceBgMusic.resume(this)
    }

    private fun onLoadPage(page: Page?) {
        ui.setListener(page)
    }

    private fun onLoadPageElement(element: PageElement?) {
        // A null element, or one without a config, leaves the current UI configuration as it is.
        element?.config?.also {
            ui.applyPageConfig(it)
        }
    }

    private fun onFetchState(fetchState: FetchState) {
        // Idle and Success give the same UI state, and only Error shows retry. NoConnection only
        // hides loading and leaves retry visibility as it was.
        when (fetchState) {

            is FetchState.Idle -> {
                ui.loading = false
                ui.isRetryVisible = false
            }

            is FetchState.Success -> {
                ui.loading = false
                ui.isRetryVisible = false
            }

            is FetchState.Loading -> {
                ui.loading = true
                ui.isRetryVisible = false
            }

            is FetchState.Error -> {
                ui.loading = false
                ui.isRetryVisible = true
            }

            is FetchState.NoConnection -> {
                ui.loading = false
            }
        }
    }

    private fun refreshData() {
        viewModel.refresh()
    }

    /**
     * Called from every item view's click. The action is parsed into a pair whose first value is a
     * numeric action id and whose second value holds the branch's parameters.
     */
    private fun launchItem(item: PageItem) {
        AppLogger.log.info("launching item ${item.title}, with action:${item.action}")
        // item.id is the key used for markVisited by every branch. An action that cannot be
        // parsed does nothing.
        ActionDispatcher.parseAction(item.action)?.let { action ->
            // items that are not available yet go through payment first
            if (!item.selected) {
                // productType is the action id as text, so a parsed id of 12.0 gives "12". The
                // return skips the dispatch, so a tap on an unselected item never marks it
                // visited.
                startPayment(
                    Paymentable(
                        productType = (action.first as Number).toLong().toString(),
                        title = item.title,
                        desc = item.desc,
                        pic = item.pic,
                        pricing = item.pricing,
                    )
                )
                return
            }
            // Casts and toLong on action.second run here, before the callee's runCatching, so a
            // value that is not a String or not numeric throws out of launchItem itself. MISSION
            // and CAMPAIGN both open a campaign.
            when ((action.first as Number).toLong()) {
                Action.GAME.id ->
                    launchGame(item.id, item.title, action.second as String)

                Action.MISSION.id ->
                    launchCampaign(
                        item.id,
                        (action.second as String).toLong()
                    )

                Action.CAMPAIGN.id ->
                    launchCampaign(
                        item.id,
                        (action.second as String).toLong()
                    )

                Action.CONTENT.id ->
                    launchItemContent(
                        item,
                        (action.second as String).toLong()
                    )

                // The exam id is the part after the last underscore, so "exam_42" gives 42; text
                // without an underscore is converted whole.
                Action.LEARNING_SELF_EXAM.id -> launchNorvoTix(
                    item.id,
                    item.relId,
                    (action.second as String).split("_").last().toLong()
                )

                Action.CONTENT_GALLERY.id ->
                    launchContentStory(
                        item.id,
                        (action.second as String).toLong(),
                    )

                Action.PLAY_MEDIA.id -> launchTalvoBex(item.id, action.second as String)
                else -> {
                    // Unknown action ids are marked visited at once. The other branches mark the
                    // item only from their result callback or playback listener.
                    viewModel.markVisited(item.id)
                }
            }
        }
    }

    /**
     * The item's own stream takes precedence, and contentID is used only when stream is null.
     */
    private fun launchItemContent(item: PageItem, contentID: Long) {
        runCatching {
            val stream = item.stream
            if (stream != null) {
                launchStream(item.id, stream)
            } else {
                launchContentActivity(item, contentID)
            }
        }.onFailure { e ->
            AppLogger.log.error(e)
        }
    }

    /**
     * Opens the content slider for contentID and marks the item visited on any result, whatever
     * the result code.
     */
    private fun launchContentStory(itemId: Long, contentID: Long) {
        runCatching {
            AppLogger.log.info("launch self exam")
            // Unregistering first keeps a single outstanding registration in contentLauncher.
            contentLauncher?.unregister()
            contentLauncher =
                activityResultRegistry.register(
                    "result_code.GAME_MAP_MAN_CONTENT_STORY",
                    ActivityResultContracts.StartActivityForResult()
                ) {
                    AppLogger.log.info("returned from story")
                    contentLauncher?.unregister()
                    viewModel.markVisited(itemId)
                }
            contentLauncher?.launch(
                AppNavigator.INSTANCE.contentSliderIntent(this, contentID, 0)
            )
        }.onFailure { e ->
            AppLogger.log.error(e)
        }
    }

    /**
     * The action splits at the first colon into a url and a JSON text whose "url" field is the
     * guide url. For example, abc:{"url":"g"} gives url "abc" and guideUrl "g". A missing part,
     * invalid JSON or an empty field returns without playing.
     */
    private fun launchTalvoBex(itemId: Long, action: String) {
        val params = action.split(":", limit = 2)
        val url = params.firstOrNull() ?: return
        val type = params.getOrNull(1) ?: return
        val resp = runCatching { org.json.JSONObject(type) }.getOrNull() ?: return
        val guideUrl = resp.optString("url").ifEmpty { null } ?: return

        AppLogger.log.info("launch media guid. url:$guideUrl")

        // The guide carries the click event, and its media type decides below whether a listener
        // is added and anything plays.
        val guide = TalvoBex(
            id = itemId,
            event = "on_click",
            media = TalvoBex.Media(
                guideUrl,
                url,
                0L,
                AppPrefs.lang,
            ),
        )

        // Media types that are not played return here.
        if (guide.media.type != "video" && guide.media.type != "audio") return

        // Registered before playback starts so the first state change is seen, and removed once
        // the guide stops.
        GuidePlayer.instance.addListener(object : Player.Listener {

            private var inited = false

            // The first callback only sets inited, whatever the state; after that, non-final
            // states return. Trace: BUFFERING sets inited, READY returns, ENDED removes the
            // listener and marks the item visited.
            override fun onPlaybackStateChanged(playbackState: Int) {
                AppLogger.log.info("on playback state changed:$playbackState, inited:$inited, GuidePlayer guide id:${GuidePlayer.instance.currentGuide?.id}")
                // the first state change only marks the guide as started
                if ((playbackState != Player.STATE_IDLE && playbackState != Player.STATE_ENDED) || !inited) {
                    inited = true
                    return
                }
                AppLogger.log.info("returned from media guide")
                // Removing itself keeps later playback on the shared player from marking this item
                // again.
                GuidePlayer.instance.removeListener(this)
                viewModel.markVisited(itemId)
            }
        })

        // Runs after the listener is added, so playback is always observed from its start.
        runOnUiThread {
            onTalvoBexReady(guide, this)
        }
    }


    /**
     * Builds the exam intent from an empty string, the exam id, the view model's page id and the
     * item's relId; any result marks the item visited.
     */
    private fun launchNorvoTix(itemId: Long, relId: Long, norvoTixId: Long) {
        runCatching {
            AppLogger.log.info("launch self exam")
            contentLauncher?.unregister()
            contentLauncher =
                activityResultRegistry.register(
                    "result_code.GAME_MAP_MAN_SELF_EXAM",
                    ActivityResultContracts.StartActivityForResult()
                ) {
                    AppLogger.log.info("returned from self exam")
                    contentLauncher?.unregister()
                    viewModel.markVisited(itemId)
                }
            contentLauncher?.launch(
                AppNavigator.INSTANCE.norvoTixIntent(this, "", norvoTixId, viewModel.pageId, relId)
            )
        }.onFailure { e ->
            AppLogger.log.error(e)
        }
    }

    /**
     * Any missing url or id throws a NullPointerException, and an unknown type throws
     * IllegalArgumentException; runCatching logs both, and nothing is launched.
     */
    private fun launchStream(itemId: Long, stream: Stream) {
        runCatching {
            AppLogger.log.info("launch stream")
            contentLauncher?.unregister()
            contentLauncher =
                activityResultRegistry.register(
                    "result_code.GAME_MAP_MAN_CONTENT.STREAME",
                    ActivityResultContracts.StartActivityForResult()
                ) {
                    AppLogger.log.info("returned from stream")
                    contentLauncher?.unregister()
                    viewModel.markVisited(itemId)
                }
            // Type 1 plays the parsed url directly. Type 3 passes the text after the last slash,
            // so "a/b/c" gives "c". Type 4 passes the text after the last equals sign, so
            // "x?v=abc" gives "abc". Type 5 needs url, videoId and youtubeId.
            val intent: Intent = when (stream.type) {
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
            contentLauncher?.launch(intent)
        }.onFailure { e ->
            AppLogger.log.error(e)
        }
    }

    /**
     * Opens the content file screen for contentID with the page id and the item's relId, then
     * marks the item visited on any result.
     */
    private fun launchContentActivity(item: PageItem, contentID: Long) {
        runCatching {
            AppLogger.log.info("launch Content Activity")
            contentLauncher?.unregister()
            contentLauncher =
                activityResultRegistry.register(
                    "result_code.GAME_MAP_MAN_CONTENT.READ.ACTIVITY",
                    ActivityResultContracts.StartActivityForResult()
                ) {
                    AppLogger.log.info("returned from Content read Activity")
                    contentLauncher?.unregister()
                    viewModel.markVisited(item.id)
                }
            contentLauncher?.launch(
                AppNavigator.INSTANCE.loadContentFileIntent(
                    this,
                    contentID,
                    viewModel.pageId,
                    item.relId
                )
            )
        }.onFailure { e ->
            AppLogger.log.error(e)
        }
    }

    /**
     * Music is paused before parsing, so it stays paused until onPostResume even when the launch
     * fails.
     */
    private fun launchGame(itemId: Long, itemTitle: String?, action: String) {
        ServiceBgMusic.pause(this)
        runCatching {
            // action format: "<gameId>:<key>=<value>,<key>=<value>..."
            val params = action.split(":", limit = 2)
            // Inside the inline runCatching this returns from launchGame itself, so a missing or
            // non-numeric game id launches nothing.
            val id = params.getOrNull(0)?.toLongOrNull() ?: return
            // "5:level=3,hard=true" gives id 5 and {level=3, hard=true}. A pair without an equals
            // sign throws IndexOutOfBoundsException, which runCatching catches, so the game does
            // not start. With no text after the colon, resp is null and no extras are added.
            val resp = params.getOrNull(1)?.split(",")?.associate {
                it.split("=").let { params ->
                    params[0] to params[1]
                }
            }
            AppLogger.log.info("launch game with id:$id")
            contentLauncher?.unregister()
            contentLauncher =
                activityResultRegistry.register(
                    "result_code.GAME_MAP_MAN_GAME",
                    ActivityResultContracts.StartActivityForResult()
                ) {
                    AppLogger.log.info("returned from game eith id:$id")
                    contentLauncher?.unregister()
                    UserActivityTracker.recordSearch(itemTitle ?: "", id)
                    viewModel.markVisited(itemId)
                }
            contentLauncher?.launch(
                Intent()
                    .setClassName(this, ActionHandlerGameMap.packageFor(id))
                    .apply {
                        // Each value becomes an extra of the type parseTypedValue returns, and
                        // values of any other type are skipped.
                        resp?.entries?.forEach {
                            when (val value = it.value?.parseTypedValue()) {
                                is Boolean -> putExtra(it.key, value)
                                is Int -> putExtra(it.key, value)
                                is Long -> putExtra(it.key, value)
                                is Float -> putExtra(it.key, value)
                                is Double -> putExtra(it.key, value)
                                is String -> putExtra(it.key, value)
                                else -> {}
                            }
                        }
                    }
            )
            // Recorded right after launch, and the return callback records a second event with the
            // same id. A null title is sent as an empty string in both.
            UserActivityTracker.recordSearchClick(itemTitle ?: "", id)
        }.onFailure { e ->
            AppLogger.log.error(e)
        }
    }


    /**
     * Opens the campaign screen and marks the item visited on any result.
     */
    private fun launchCampaign(itemId: Long, campaignID: Long) {
        runCatching {
            AppLogger.log.info("launch campaign with id:$campaignID")
            contentLauncher?.unregister()
            contentLauncher =
                activityResultRegistry.register(
                    "result_code.GAME_MAP_MAN_CAMPAIGN",
                    ActivityResultContracts.StartActivityForResult()
                ) {
                    AppLogger.log.info("returned from campaign with id:$campaignID")
                    contentLauncher?.unregister()
                    viewModel.markVisited(itemId)
                }
            contentLauncher?.launch(
                AppNavigator.INSTANCE.campaignIntent(this, campaignID)
            )
        }.onFailure { e ->
            AppLogger.log.error(e)
        }
    }

    /**
     * Video guides show in a popup on the given activity and audio guides play on the shared
     * player; any other type does nothing.
     */
    private fun onTalvoBexReady(
        it: TalvoBex,
        level: ActivityGameMapLevel,
    ) {
        if (it.media.type == "video") {
            GuidePopup.show(level, it)
        }
        if (it.media.type == "audio") {
            GuidePlayer.instance.playGuide(it)
        }
    }

    /**
     * At most one guide plays per page id: the first with the "on_open" event. If the list has no
     * such guide, the page is not marked played, so the next emission checks again.
     */
    private fun onLoadMediaGuides(
        it: List<TalvoBex>,
    ) {
        val pageId = viewModel.pageId

        AppLogger.log.info("on load guides in page:$pageId with size:${it.size}")

        if (!PlayedMediaStore.instance.isPlayed(pageId)) {

            AppLogger.log.info("is not played media guide")

            it.forEach { guide ->
                AppLogger.log.info("guide:$guide")
            }

            it.firstOrNull { guide ->
                guide.event == "on_open"
            }?.let { guide ->
                AppLogger.log.info("founded media guide to play with url:${guide.media.url}")
                TalvoBexStarter.start(guide, this)
                // Marked after starting, so later emissions for this page skip the guides.
                PlayedMediaStore.instance.markPlayed(pageId)
            }
        }
    }

    /**
     * Passes the map items straight to the UI, which lays them out.
     */
    private fun onLoadGameMapItems(
        items: List<gamemap.GameMapItem>,
    ) {
        AppLogger.log.info("on load game map items. with count:${items.size}")
        ui.showItems(items)
    }


    /**
     * Passes the background drawables straight to the UI.
     */
    private fun onLoadBackgrounds(
        it: List<android.graphics.drawable.Drawable>,
    ) {
        ui.showPictures(it)
    }

    /**
     * Other screens open this one only through these helpers, so the extra keys stay private.
     */
    companion object Launcher {
        private const val EXTRA_PAGE_ID = "com.norletor.mahak.extra.PAGE_ID"
        private const val EXTRA_PAGE_TITLE = "com.norletor.mahak.extra.PAGE_TITLE"

        /**
         * pageTitle may be null; onCreate reads it back as a nullable extra.
         */
        fun createIntent(
            context: Context, pageId: Long, pageTitle: String?,
        ): Intent =
            Intent(context, ActivityGameMapLevel::class.java).apply {
                putExtra(EXTRA_PAGE_ID, pageId)
                putExtra(EXTRA_PAGE_TITLE, pageTitle)
            }

        fun start(
            context: Context, pageId: Long, pageTitle: String?,
        ) {
            context.startActivity(createIntent(context, pageId, pageTitle))
        }
    }

    /**
     * pricing must be non-null or this throws. Profile completion is needed only when the pricing
     * asks for user info and the user data says it is incomplete; missing user data counts as
     * complete.
     */
    fun startPayment(paymentable: Paymentable) {
        checkProfileThenPay(
            needToCompletionProfile = paymentable.pricing!!.needToUserInfo && (viewModel.getUserData()?.needToComplition
                ?: false),
            paymentable = paymentable,
        ) {
            // The callback's flag decides whether the page reloads.
            onProfileCompleted(it, this)
        }
    }

    /**
     * Reloads the page only when payment reports success, so the paid item can show as selected.
     */
    private fun onProfileCompleted(it: Boolean, level: ActivityGameMapLevel) {
        if (it)
            level.viewModel.refresh()
    }

    /**
     * When the profile is incomplete, a dialog asks the user to complete it first. Payment starts
     * only if the profile editor returns RESULT_OK; cancelling the dialog or any other result ends
     * the flow without paying.
     */
    private fun checkProfileThenPay(
        needToCompletionProfile: Boolean,
        paymentable: Paymentable,
        onActivityResult: (successfully: Boolean) -> Unit,
    ) {
        if (needToCompletionProfile) {
            showDialog {
                this.setTitle(R.string.title_err_profile_data_validation)
                setMessage(R.string.txt_err_profile_data_validation)
                setPositiveButton(R.string.btn_complate_profile) {
                    profileEditLauncher?.unregister()
                    profileEditLauncher =
                        activityResultRegistry.register(
                            "PAGE_PROFILE_EDIT",
                            ActivityResultContracts.StartActivityForResult(),
                        ) {
                            profileEditLauncher?.unregister()
                            if (it.resultCode == Activity.RESULT_OK) {
                                launchPayment(paymentable, onActivityResult)
                            }
                        }
                    profileEditLauncher?.launch(
                        AppNavigator.INSTANCE.editProfileIntent(
                            this@ActivityGameMapLevel,
                            false
                        )
                    )
                }
                // Cancel only closes the dialog, and no launcher is registered.
                setNegativeButton(R.string.btn_cancel)
            }
        } else {
            launchPayment(paymentable, onActivityResult)
        }
    }

    /**
     * Replaces any earlier payment launcher before creating and launching a new one for this
     * paymentable.
     */
    private fun launchPayment(
        paymentable: Paymentable,
        onActivityResult: (successfully: Boolean) -> Unit,
    ) {
        paymentLauncher?.unregister()
        paymentLauncher = createPaymentLauncher(paymentable, activityResultRegistry, onActivityResult)
        paymentLauncher?.launch(paymentable)
    }
}
