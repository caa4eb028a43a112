/*
 * Shows one content item and lets the user rate it, like it, comment on it and share it. onCreate
 * reads the content id from the launching intent and builds ActivityContentUI, passing this
 * activity in as the listener for the UI's clicks and events. When the id is nonzero, it then
 * creates a ContentViewModel for that id and observes its live values, pushing each update into
 * the matching section of the screen. User actions come back through the listener overrides, which
 * call into the view model or open other screens. Results from the comment and picture screens
 * arrive through launchers that are registered while the activity is being constructed.
 */
package com.norletor.mahak.view.content

import app.base.BaseActivity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.activity.result.ActivityResultLauncher
import androidx.core.app.ActivityOptionsCompat
import callbacks.CommentCallback
import coil.load
import com.norletor.mahak.R
import com.norletor.mahak.model.Account
import com.norletor.mahak.model.Action
import com.norletor.mahak.model.AgeGroup
import com.norletor.mahak.model.Comment
import com.norletor.mahak.model.Content
import com.norletor.mahak.model.ContentBase
import com.norletor.mahak.model.DeepLink
import com.norletor.mahak.core.data.model.FetchState
import com.norletor.mahak.model.MediaOptions
import com.norletor.mahak.model.Metadata
import com.norletor.mahak.model.Notation
import com.norletor.mahak.model.PaintingData
import com.norletor.mahak.model.Pricing
import com.norletor.mahak.core.data.model.UserData
import com.norletor.mahak.view.cafe.ActivityNotations
import com.norletor.mahak.view.comment.ActivityComments
import com.norletor.mahak.view.comment.CommentContract
import com.norletor.mahak.view.comment.SheetComment
import com.norletor.mahak.view.other.gallery.ActivityGallery
import com.norletor.mahak.view.other.picker.image.ActivityImagePicker
import com.norletor.mahak.view.painting.ActivityPaintings
import com.norletor.mahak.view.painting.ActivityPreparePicture
import com.google.android.material.bottomsheet.BottomSheetBehavior
import dialogs.LoadingDialog
import dimens.dpToPx
import extensions.sharePlainText
import helper.runOnUi
import helper.runOrCancel
import listeners.ActionListener
import app.log.AppLogger
import media.ContentPlayer
import extensions.obtainViewModel
import utils.ImagePickerContract
import utils.formatFileSize
import utils.isSameList
import com.norletor.mahak.view.content.ContentViewModel
import app.viewmodel.ProducerViewModelFactory as ViewModelFactory
import views.isChanged
import extensions.onClick
import widgets.setImageRes
import java.io.File

/**
 * The activity implements all three listener interfaces itself and passes itself as the last three
 * arguments to ActivityContentUI, so events from the UI come back to the overrides below.
 */
class ActivityContent : BaseActivity(), ContentListener, CommentCallback,
    ActionListener{

    companion object{
        /**
         * Starter.start writes these keys and onCreate reads them back. The id is read as a Long
         * that defaults to 0, and onCreate treats 0 as no content.
         */
        const val EXTRA_CONTENT_ID = "arg.CONTENT_ID"
        const val EXTRA_PIC_URI = "arg.PIC_URI"
    }

    class Starter {

        companion object{
            /**
             * picUri may be null; the extra is then stored as null. The fade animations are passed
             * as the activity options bundle.
             */
            fun start(context: Context, contentId: Long, picUri: String?){
                context.startActivity(Intent(context, ActivityContent::class.java)
                    .putExtra(EXTRA_CONTENT_ID, contentId)
                    .putExtra(EXTRA_PIC_URI, picUri),
                    ActivityOptionsCompat.makeCustomAnimation(context,android.R.anim.fade_in, android.R.anim.fade_out).toBundle())
            }
        }
    }

    /**
     * Assigned in onCreate before setContentView. Every callback and observer reads it, so none of
     * them may run before onCreate.
     */
    lateinit var ui: ActivityContentUI
    /**
     * Set only in onCreate, after the content id check, so it exists only for a nonzero id.
     */
    override lateinit var viewModel: ContentViewModel
    /**
     * Built on first access. Because onDestroy calls player.stop(), a player is created there even
     * if the screen never used one.
     */
    override val player: ContentPlayer by lazy { ContentPlayer(this@ActivityContent) }

    /**
     * Assigned in init rather than inline because its callback needs pictureLauncher, a local
     * created just before it.
     */
    private val mediaLauncher: ActivityResultLauncher<MediaOptions>

    /**
     * registerForActivityResult has to run before the activity is started, so every launcher is
     * registered here or in a field initializer. The prepared file is uploaded with the content
     * action id as mode, "1" as type and the current content id.
     */
    init {
        // A prepared picture is uploaded; a picked image is passed on to be prepared first
        val pictureLauncher = registerForActivityResult(ActivityPreparePicture.PrepareContract()) { file ->
            file?.let { uploadFile(Action.CONTENT.id.toString(), it, "1", viewModel.id.toString()) }
        }
        // A null result, for example when the picker is cancelled, ends the chain: nothing is
        // prepared or uploaded.
        mediaLauncher = registerForActivityResult(ImagePickerContract(ActivityImagePicker::class.java)) { picked ->
            picked?.let { pictureLauncher.launch(it) }
        }
    }

    /**
     * The result value is ignored. Any return from the comment sheet calls liked.l(true), the same
     * call made after a comment list returns and after a like that reports true.
     */
    private val commentLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(CommentContract()){
        viewModel.liked.l(true)
    }

    /**
     * Registered through ActivityComments' own helper. Like commentLauncher, it does not inspect
     * what comes back.
     */
    private val commentListLauncher : ActivityResultLauncher<Intent> = ActivityComments.Starter.register(this) {
        viewModel.liked.l(true)
    }

    override fun onCommentSelected(comment: Comment) {

    }

    override fun onNotationSelected(notation: Notation) {

    }

    /**
     * The rate view gets setInteractive(true) while the request is pending and
     * setInteractive(false) once the callback fires, whatever the outcome. A null result leaves
     * both the shown rate and contentBase.rate unchanged.
     */
    override fun rateContent(rate: Int) {
        ui.rateUI.setInteractive(true)
        viewModel.rate(this, viewModel.id, rate){
            ui.rateUI.setInteractive(false)
            it?.let {
                ui.contentBase?.rate = it
                ui.rateUI.setRate(it)
            }
        }
    }


    /**
     * Uses the painting's own contentId rather than viewModel.id, and opens the BIG view at the
     * tapped position.
     */
    override fun openPainting(position: Int, painting: Metadata) {
        ActivityPaintings.Navigator.start(this, painting.contentId, false , position, PaintingData.ViewType.BIG)
    }

    /**
     * Both comment screens return through launchers whose callbacks call liked.l(true).
     */
    override fun openComments() {
        ActivityComments.Starter.show(commentListLauncher ,this@ActivityContent, viewModel.id, 1, ageGroup)
    }

    override fun openNewCommentSheet() {
        SheetComment.Starter.show(commentLauncher ,this, viewModel.id, 1)
    }

    /**
     * Does nothing until content with a pic has been bound. The tapped view is passed along with
     * the pic.
     */
    override fun openGallery(v: View) {
        ui.contentBase?.pic?.let { ActivityGallery.GalleryLauncher.launch(this, v, it) }
    }

    /**
     * Differs from editComment only in the trailing true. Like likeNotation and launchMediaPicker,
     * it goes through runOnUi.
     */
    override fun showCommentSheet(comment: Comment) {
        runOnUi(this) {
            SheetComment.Starter.show(commentLauncher ,this@ActivityContent, viewModel.id, 1, comment, true)
        }
    }

    /**
     * updateLiking(pos, true) marks the row busy before the request, and updateLiking(pos, false)
     * clears it in the callback. The comment's current iLiked value is sent along with its id.
     * liked.l(true) runs only when the callback reports true.
     */
    override fun likeComment(comment: Comment, pos: Int) {
        ui.commentsUI.updateLiking(pos, true)
        viewModel.likeComment(this, 1, comment.id, comment.iLiked) { likeAnim ->
            ui.commentsUI.updateLiking(pos, false)
            if (likeAnim) {
                viewModel.liked.l(true)
            }
        }
    }

    override fun editComment(comment: Comment) {
        runOnUi(this) {
            SheetComment.Starter.show(commentLauncher, this@ActivityContent, viewModel.id, 1, comment)
        }
    }

    /**
     * Sets the notation's liking flag and redraws its row before the request. NotationLikeCallback
     * receives the notation, this activity and the row position.
     */
    override fun likeNotation(notation: Notation, pos: Int) {
        runOnUi(this) {
            notation.liking = true
            ui.quoteUI.adapter.notifyItem(pos, notation)
            viewModel.likeNotation(this@ActivityContent, notation, NotationLikeCallback(notation, this@ActivityContent, pos))
        }
    }

    /**
     * Follows the same busy/idle pattern as likeComment, on the toolbar button at pos. The first
     * lambda given to runOrCancel calls onDone(false), which resets the button the same way the
     * view model's completion does. The content id is captured before the lambda is built.
     */
    override fun toggleLike(pos: Int, reset: Boolean) {
        ui.updateToolbarButton(pos, true)
        val contentId = viewModel.id
        val onDone: (Boolean) -> Unit = {
            ui.updateToolbarButton(pos, false)
        }
        runOrCancel(this, { onDone(false) }, { viewModel.toggleLike(reset, pos, contentId, onDone) })
    }

    /**
     * Does nothing until content has been bound. The link is a DeepLink built from the content
     * action id and the content id. Content without a title puts an empty string into the share
     * text.
     */
    override fun shareContent() {
        ui.contentBase?.let { contentBase ->
            // Build flavor check
            val link = if ("Mahak" == "Naba") {
                "https://app.example/"
            } else {
                DeepLink.create(Action.CONTENT.id, contentBase.id.toString()).toLink()
            }
            sharePlainText(this, getString(R.string.content_share_text,contentBase.title?:"",getString(R.string.app_name), link), "", null)
        }
    }

    /**
     * Each back press moves the bottom sheet down one step: expanded to collapsed, then collapsed
     * to hidden. The screen is left through ExitAction only from any other state, such as hidden,
     * dragging or settling.
     */
    override fun handleBack() {
        val contentUI = ui
        val behavior = contentUI.sheetBehavior
        when (behavior.state) {
            BottomSheetBehavior.STATE_EXPANDED -> behavior.state = BottomSheetBehavior.STATE_COLLAPSED
            BottomSheetBehavior.STATE_COLLAPSED -> behavior.state = BottomSheetBehavior.STATE_HIDDEN
            else -> {
                val headerUI = contentUI.headerUI
                val exitAction = ExitAction(contentUI)
                // The media button shrinks away first, if it is shown
                if (headerUI.mediaUI.controlButton().scaleX != 0f) {
                    // withEndAction calls exitAction only after the shrink animation ends, so the
                    // exit starts with the button already gone.
                    headerUI.mediaUI.controlButton().animate().scaleX(0f).scaleY(0f).withEndAction { exitAction() }
                } else {
                    exitAction()
                }
            }
        }
    }

    override fun openPaintings() {
        ActivityPaintings.Navigator.start(this@ActivityContent, viewModel.id)

    }

    override fun openNotations() {
        ActivityNotations.Starter.start(this, viewModel.id, 1, false)
    }

    /**
     * Launches the picker contract with null options. The picked image then flows through the
     * chain set up in init.
     */
    override fun launchMediaPicker() {
        runOnUi(this) {
            mediaLauncher.launch(null)
        }
    }

    /**
     * Content whose type AgeGroup.isAdault accepts gets the Adault no-status-bar theme; any other
     * type gets AppTheme_NoStatusBg.
     */
    override fun getThemeRes(contentType: Int): Int {
        return when{
            "Mahak" == "Naba" -> R.style.AppTheme_NoActionBar
            AgeGroup.isAdault(contentType) -> R.style.AppTheme_Adault_NoStatusBg
            else -> R.style.AppTheme_NoStatusBg
        }
    }

    /**
     * Order matters here. ui is created and shown before the id check, so the layout exists even
     * for id 0. The view model must exist before any observer is attached.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if("Mahak" != "Naba")
            initStatusBar(false)

        // A missing extra yields 0L, which stops setup right after the layout is shown, with no
        // view model and no observers.
        val contentId = intent.getLongExtra(EXTRA_CONTENT_ID, 0L)
        val picUri = intent?.getStringExtra(EXTRA_PIC_URI)
        AppLogger.e("on create activity content with content id: $contentId and age group: $ageGroup")
        ui = ActivityContentUI(this, ageGroup, contentId, this, this, this)
        setContentView(ui.rootView)
        if (contentId == 0L) {
            return
        }

        val contentAgeGroup = ageGroup
        // The lambda captures ageGroup and contentId in locals, so the view model is built from
        // the values read in this call.
        val contentFactory = ViewModelFactory {
            ContentViewModel(contentAgeGroup, contentId, this)
        }
        viewModel = obtainViewModel(this, ContentViewModel::class, contentFactory)

        // Each observer uses the activity as its owner, which ties every callback to the
        // activity's lifecycle.
        viewModel.account.observe(this, ::onLoadAccount)
        viewModel.userData.observe(this, ::onLoadUserdata)
        viewModel.content.observe(this, ::onLoadContent)
        viewModel.bookmark.observe(this, ::onChangedBookmark)
        viewModel.fenraNia.observe(this, ::onChangedFenraNia)
        viewModel.paintings.observe(this, ::onLoadPaintings)
        viewModel.quotes.observe(this, ::onLoadQuotes)
        viewModel.comments.observe(this, ::onLoadComments)
        viewModel.relateds.observe(this, ::onLoadRelateds)
        viewModel.contentState.observe(this, ::onChangedContentFetchState)
        viewModel.paintsState.observe(this, ::onChangedPaintsFetchState)
        viewModel.commentsState.observe(this, ::onChangedCommentsFetchState)
        viewModel.relatedsState.observe(this, ::onChangedRelatedsFetchState)
        viewModel.networkState.observe(this, ::onChangedNetworkState)
    }

    /**
     * The full-screen progress shows only while loading and before any content is bound. For
     * example, a refresh of content already on screen keeps it hidden.
     */
    private fun onChangedContentFetchState(state: FetchState) {
        when (state.status) {
            FetchState.Status.LOADING -> ui.lytProgress.visibility = if (ui.contentBase == null) View.VISIBLE else View.GONE
            else -> ui.lytProgress.visibility = View.GONE
        }
    }

    private fun onChangedPaintsFetchState(state: FetchState) {
        when (state.status) {
            FetchState.Status.LOADING -> ui
            else -> ui
        }
    }

    private fun onChangedCommentsFetchState(state: FetchState) {
        when (state.status) {
            FetchState.Status.LOADING -> ui
            else -> ui
        }
    }

    private fun onChangedRelatedsFetchState(state: FetchState) {
        when (state.status) {
            FetchState.Status.LOADING -> ui
            else -> ui
        }
    }

    /**
     * The offline view shows only when disconnected and nothing has been bound yet. Once
     * contentBase is set, losing the connection leaves the loaded content on screen.
     */
    private fun onChangedNetworkState(connected: Boolean) {
        val contentUI = ui
        contentUI.offlineView.visibility = if (!connected && contentUI.contentBase == null) View.VISIBLE else View.GONE
    }

    private fun onLoadAccount(account: Account?) {
        val contentUI = ui
        account?.isGuest
        contentUI.headerUI.mediaUI
    }

    /**
     * Stored on ui so that onLoadContent's Pricing.hasAccess check can read it. If content arrives
     * before user data, that check uses whatever value was stored before, and a later user data
     * update does not re-run it.
     */
    private fun onLoadUserdata(userData: UserData?) {
        val contentUI = ui
        contentUI.userData = userData
        contentUI.commentsUI.setUserData(userData)
    }

    /**
     * Binds one content value into every section. contentUI.contentBase still holds the previous
     * content until the last line, so the pic, banner and tag comparisons can skip work when
     * nothing changed. A null content hides the media, file info, banners, stream button and
     * payment, and clears contentBase.
     */
    private fun onLoadContent(content: Content?) {
        AppLogger.e("on load content")
        val contentUI = ui
        AppLogger.e("update content")
        val headerUI = contentUI.headerUI
        AppLogger.e("on update ui")
        if (content != null) {
            headerUI.mediaUI.bind(content, content.type, content.hasMultiAttachment, content.attachment)
        } else {
            headerUI.mediaUI.show(false)
        }

        // Download count and file size are not shown for content types 8 and 9
        val showFileInfo = content != null && content.type != 8 && content.type != 9
        headerUI.txtDownLoadCount.visibility = if (showFileInfo) View.VISIBLE else View.GONE
        headerUI.txtFileSize.visibility = if (showFileInfo) View.VISIBLE else View.GONE
        // For null content, the download count becomes blank. The size falls back to 0 when there
        // is no attachment or no size.
        headerUI.txtDownLoadCount.text = content?.downloadCount?.toString() ?: ""
        headerUI.txtFileSize.text = formatFileSize(headerUI.context, content?.attachment?.size ?: 0)

        if (content == null) {
            contentUI.lytBanners.visibility = View.GONE
            contentUI.streamButton.visibility = View.GONE
            contentUI.toolbarUI
            contentUI.paymentVisible.set(false)
        } else {
            val pricing = content.pricing
            // Payment is shown only when pricing exists and Pricing.hasAccess denies access for
            // the stored user data.
            if (pricing != null) {
                if (Pricing.hasAccess(pricing, contentUI.userData)) {
                    contentUI.paymentVisible.set(false)
                } else {
                    // State 2 sets the subscribe label and clears old price, final price and
                    // currency. States 1 and 5 set the purchase label and fill all three. Any
                    // other state keeps the label and prices from an earlier bind but still shows
                    // payment.
                    when (pricing.state) {
                        2 -> {
                            contentUI.paymentButtonLabel.set(contentUI.context.getString(R.string.payment_subscribe_button_label))
                            contentUI.oldPrice.set(null)
                            contentUI.finalPrice.set(null)
                            contentUI.currencyUnit.set(null)
                        }
                        1, 5 -> {
                            contentUI.paymentButtonLabel.set(contentUI.context.getString(R.string.payment_purchase_button_label))
                            contentUI.oldPrice.set(pricing.oldPriceFormatted)
                            contentUI.finalPrice.set(pricing.finalPriceFormatted)
                            contentUI.currencyUnit.set(pricing.currencyUnit)
                        }
                    }
                    contentUI.paymentVisible.set(true)
                }
            } else {
                contentUI.paymentVisible.set(false)
            }
            contentUI.lytProgress.visibility = View.GONE
            contentUI.toolbarUI
            content.canFenraNia()
            val pic = content.pic
            // The picture reloads only when it differs from the one bound before. On the first
            // bind with a pic, the previous value is null, so it loads. On a first bind without a
            // pic, both sides are null, so nothing loads.
            if (pic != contentUI.contentBase?.pic) {
                AppLogger.e("load content pic")
                contentUI.imgPic.load(pic) {
                    // Makes Coil produce a software bitmap rather than a hardware one for this
                    // image.
                    allowHardware(false)
                    listener(ContentPicListener(contentUI))
                }
            }
            contentUI.streamButton.visibility = if (content.isStream) View.VISIBLE else View.GONE
            contentUI.title.set(content.title)
            val desc = content.desc?.trim() ?: ""
            val text = content.text?.trim() ?: ""
            contentUI.txtDesc.text = desc
            contentUI.markdownText.set(text)
            // With a description, the description view decides whether to offer expanding. With
            // only markdown text, the markdown view decides. With neither, the expand icon is
            // hidden. The checks are posted so they run after the views have been laid out with
            // the new text.
            if (desc.isEmpty()) {
                contentUI.txtDesc.visibility = View.GONE
                if (text.isEmpty()) {
                    contentUI.imgExpand.visibility = View.GONE
                } else {
                    contentUI.txtMarkdown.post { contentUI.checkMarkdownExpand() }
                }
            } else {
                contentUI.txtDesc.visibility = View.VISIBLE
                contentUI.txtDesc.post { contentUI.checkDescExpand() }
            }
            contentUI.commentsUI.setCommentingState(content.commentingState, content.commentingExpire)
            // Banner views are rebuilt only when the list differs from the previous content's. For
            // example, a refresh with the same banners keeps the existing views and their loaded
            // images. A banner with no action gets no click listener.
            if (content.banners.isNullOrEmpty()) {
                contentUI.lytBanners.visibility = View.GONE
            } else if (!isSameList(contentUI.contentBase?.banners, content.banners)) {
                contentUI.lytBanners.removeAllViews()
                contentUI.lytBanners.visibility = View.VISIBLE
                for (banner in content.banners!!) {
                    val bannerView = ImageView(contentUI.context)
                    bannerView.scaleType = ImageView.ScaleType.FIT_START
                    bannerView.load(banner.pic)
                    banner.action?.let { action ->
                        onClick(bannerView, BannerClickListener(contentUI, action, banner))
                    }
                    // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, giving full width, natural
                    // height and an 8dp margin above and below each banner.
                    val params = LinearLayout.LayoutParams(-1, -2).apply {
                        topMargin = dpToPx(contentUI.context, 8)
                        bottomMargin = topMargin
                    }
                    contentUI.lytBanners.addView(bannerView, params)
                }
            }
            // Attachments show for every type except 8 when the list is non-empty.
            // AttachmentsRunnable runs 150 ms after the view is made visible.
            if (content.type != 8 && !content.attachments.isNullOrEmpty()) {
                contentUI.headerUI.attachmentsView.visibility = View.VISIBLE
                contentUI.headerUI.attachmentsView.postDelayed(AttachmentsRunnable(contentUI), 150L)
            } else {
                contentUI.headerUI.attachmentsView.visibility = View.GONE
            }
        }

        // Tags are rebuilt only when isChanged reports a difference from the previous tags.
        // Paintings show only when hasPainting is 1, and comments are hidden only when
        // commentingState is 1.
        if (content != null) {
            contentUI.rateUI.setRate(content.rate)
            contentUI.authorsUI.setAuthors(content.authors)
            if (isChanged(content.tags, contentUI.contentBase?.tags)) {
                contentUI.tagsUI.setTags(content.tags)
            }
            contentUI.paintsUI.container.visibility = if (content.hasPainting == 1) View.VISIBLE else View.GONE
            contentUI.lytComments.visibility = if (content.commentingState != 1) View.VISIBLE else View.GONE
        }
        // Assigned last, so every comparison above sees the previously bound content. It also
        // drives the progress and offline visibility checks.
        contentUI.contentBase = content
    }

    /**
     * The flag is stored on the toolbar, then the icon is swapped. Child age groups get heart
     * icons; all others get bookmark icons.
     */
    private fun onChangedBookmark(bookmarked: Boolean) {
        val toolbarUI = ui.toolbarUI
        toolbarUI.bookmarked = bookmarked
        setImageRes(
            toolbarUI.imgBookmark,
            if (bookmarked) {
                if (AgeGroup.isChild(toolbarUI.ageGroup)) R.drawable.ic_vector_heart_32 else R.drawable.ic_vector_bookmark
            } else {
                if (AgeGroup.isChild(toolbarUI.ageGroup)) R.drawable.ic_vector_heart_empty_32 else R.drawable.ic_vector_bookmark_empty
            }
        )
    }

    private fun onChangedFenraNia(fenraNia: Boolean) {
        val toolbarUI = ui.toolbarUI
        toolbarUI.fenraNia = fenraNia
        setImageRes(
            toolbarUI.imgFenraNia,
            if (fenraNia) R.drawable.ic_vector_moon else R.drawable.ic_vector_moon_empty
        )
    }

    /**
     * The shared list is cleared first, so a null or empty update also empties it. The "all" link
     * shows only for more than three items: 3 hides it, 4 shows it.
     */
    private fun onLoadPaintings(paintings: List<Metadata>?) {
        val paintsUI = ui.paintsUI
        paintsUI.paintings.clear()
        if (!paintings.isNullOrEmpty()) {
            paintsUI.lytEmpty.visibility = View.GONE
            paintsUI.lytPaintings.visibility = View.VISIBLE
            paintsUI.header.visibility = View.VISIBLE
            paintsUI.txtAll.visibility = if (paintings.size <= 3) View.GONE else View.VISIBLE
            paintsUI.paintings.addAll(paintings)
            paintsUI.adapter.notifyDataSetChanged()
        } else {
            paintsUI.lytPaintings.visibility = View.GONE
            paintsUI.header.visibility = View.GONE
            paintsUI.lytEmpty.visibility = View.VISIBLE
        }
    }

    /**
     * Same clear-then-fill pattern as paintings, but with no empty placeholder. The list and its
     * show-all link are hidden together.
     */
    private fun onLoadQuotes(quotes: List<Notation>?) {
        AppLogger.e("on load quotes ${quotes?.size}")
        val quoteUI = ui.quoteUI
        quoteUI.quotes.clear()
        if (!quotes.isNullOrEmpty()) {
            quoteUI.rvQuotes.visibility = View.VISIBLE
            quoteUI.txtShowAll.visibility = View.VISIBLE
            quoteUI.quotes.addAll(quotes)
            quoteUI.adapter.notifyDataSetChanged()
        } else {
            quoteUI.rvQuotes.visibility = View.GONE
            quoteUI.txtShowAll.visibility = View.GONE
        }
    }

    private fun onLoadComments(comments: List<Comment>?) {
        ui.commentsUI.setComments(comments)
    }

    private fun onLoadRelateds(relateds: List<ContentBase>?) {
        val contentUI = ui
        // Related items are shown only when the list is non-empty, but the list is handed to
        // relatedUI in either case, null included.
        contentUI.lytRelated.visibility = if (relateds.isNullOrEmpty()) View.GONE else View.VISIBLE
        contentUI.relatedUI.setRelateds(relateds)
    }

    /**
     * Runs only after user data has loaded; before that the tap is ignored. Both numeric ids
     * passed are 0, and the user id comes from the loaded user data.
     */
    override fun onAction(action: String, id: String?, modify: String?, displayType: String?) {
        viewModel.userData.value?.let {
            Action.prepareAction(this, action, 0L, 0L, it.userId, id, modify, displayType)
        }
    }

    /**
     * A loading dialog that cannot be cancelled covers the screen while the picture is sent. mode
     * is not passed to commentPic; it goes only to ContentFileCallback, together with the dialog,
     * the file and the other arguments.
     */
    fun uploadFile(mode: String, photo: File, type: String, id: String) {
        val dialog = LoadingDialog(this).apply {
            setCancelable(false)
            show()
            setLoading(true)
        }
        viewModel.commentPic(type, id, photo, ContentFileCallback(
            dialog,
            this,
            photo,
            mode,
            type,
            id
        ))
    }

    override fun onPause() {
        AppLogger.d("onPause")
        super.onPause()
    }

    override fun onDestroy() {
        AppLogger.d("onPause")
        // Stops playback before the superclass tears the activity down.
        player.stop()
        super.onDestroy()
    }
}
