/*
 * Shows a single textbook screen. It reads the textbook id from the launching intent, builds the
 * view layer and a TextbookViewModel, then redraws the header, pricing bar, description, banners,
 * tags, rating, comments and related items whenever the model's LiveData changes. Comment, like
 * and rating actions go to the view model or to comment sheets launched for a result, and
 * returning from either comment screen sets refreshComments so the list reloads. The header's
 * download button turns its state into an enqueue, cancel, open or payment step, and a completed
 * payment reloads the textbook. Each new textbook is compared against the previous one so
 * unchanged pictures, banners and tags are not redrawn.
 */
package com.norletor.mahak.module.school.ui.view.textbook

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.activity.result.ActivityResultLauncher
import callback.CommentCallback
import clicks.ViewAdder
import coil3.load
import coil3.request.allowHardware
import androidx.activity.result.ActivityResultLauncher as PaymentLauncher
import app.action.AppNavigator
import app.download.DownloadSession
import app.payment.ui3.createPaymentLauncher
import app.util.FileNames
import com.norletor.mahak.core.data.model.Attachment
import com.norletor.mahak.model.Paymentable
import com.norletor.mahak.module.school.ui.view.textbook.downloader.ButtonActionUI
import com.norletor.mahak.core.data.model.Action as CoreAction
import com.norletor.mahak.R
import app.action.ActionDispatcher
import com.norletor.mahak.module.comment.model.Comment
import app.content.model2.Content
import com.norletor.mahak.core.data.model.FetchState
import com.norletor.mahak.model.Pricing
import school.model.Textbook
import com.norletor.mahak.view.comment.ActivityComments
import com.norletor.mahak.view.comment.SheetComment.Companion.Contract as CommentSheetContract
import com.norletor.mahak.view.comment.SheetComment
import app.base.BaseActivity
import com.norletor.mahak.module.gallery.view.ActivityGallery
import dimens.DpConverter
import androidx.lifecycle.ViewModelProvider
import helper.runIfLoggedIn
import dsl.ImageUtils
import listener.MediaPlayerManager
import app.log.AppLogger
import media.player.VoicePlayer as AudioPlayer
import utils.DateUtils
import viewmodel.TextbookViewModel
import app.viewmodel.ProducerViewModelFactory as ViewModelFactory

class ActivityTextbook : BaseActivity(),
    MediaPlayerManager,
    CommentCallback {

    companion object {
        /** Opens textbook [id]; [pic] is its cover, [shelfId] and [relId] where it was opened from. */
        fun start(context: Context, id: Long, pic: String?, shelfId: Long, relId: Long) {
            // All four values travel as intent extras. onCreate reads back only arg.ID, and
            // onClickButton reads the shelf and rel ids when opening a downloaded file, each
            // defaulting to 0 when missing.
            context.startActivity(Intent(context, ActivityTextbook::class.java)
                .putExtra("arg.ID", id)
                .putExtra("arg.PIC", pic)
                .putExtra("arg.SHELF_ID", shelfId)
                .putExtra("arg.REL_ID", relId))
        }
    }

    override fun getThemeResId(defaultTheme: Int): Int {
        return R.style.AppTheme_Adault_NoStatusBg
    }

    /**
     * Lazy, so the player is built on the first getPresenter call and the same instance is
     * returned afterwards.
     */
    private val presenter = lazy { AudioPlayer(this) }
    lateinit var ui: ActivityTextbookUI
    lateinit var viewModel: TextbookViewModel
    /**
     * Activity result launchers must be registered before the activity reaches STARTED, so both
     * are created as field initializers. Either result only flags refreshComments and ignores what
     * the sheet returned.
     */
    val commentSheetLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(CommentSheetContract()) {
        viewModel.refreshComments.value = true
    }
    val commentsLauncher: ActivityResultLauncher<Intent> = ActivityComments.registerLauncher(this) {
        viewModel.refreshComments.value = true
    }

    override fun openWriteComment() {
        SheetComment.launchForResult(
            commentSheetLauncher,
            this,
            viewModel.contentId,
            42
        )
    }

    override fun openGallery(view: View) {
        val pic = ui.content?.pic
        if (pic != null) {
            ActivityGallery.start(this, pic, view)
        }
    }

    override fun openComments() {
        ActivityComments.launch(
            commentsLauncher,
            this,
            viewModel.contentId,
            42,
            mode
        )
    }

    override fun getPresenter(): AudioPlayer {
        return presenter.value
    }

    override fun onCommentDeleted(comment: Comment) {
    }

    override fun editComment(comment: Comment) {
        // The comment sheet opens only through runIfLoggedIn. openWriteComment does not use this
        // wrapper.
        runIfLoggedIn {
            SheetComment.launchForResult(
                commentSheetLauncher,
                this@ActivityTextbook,
                viewModel.contentId,
                43,
                comment
            )
        }
    }

    override fun likeComment(comment: Comment, position: Int) {
        // The row is marked with updateLiked(true) before the request and reset with
        // updateLiked(false) when the callback fires. The list is refetched only when the callback
        // reports selected as true.
        ui.commentsUI.updateLiked(true, position)
        viewModel.likeComment(this, 43, comment.id, comment.iLiked, { selected ->
            ui.commentsUI.updateLiked(false, position)
            if (selected) {
                viewModel.refreshComments.value = true
            }
        })
    }

    override fun replyComment(parent: Comment) {
        runIfLoggedIn {
            SheetComment.launchForResult(
                commentSheetLauncher,
                this@ActivityTextbook,
                viewModel.contentId,
                43,
                parent,
                true
            )
        }
    }

    override fun rateTextbook(rate: Int) {
        // Works like the like flow. The rate widget is set interactive before the request and
        // reset in the callback. Only a non-null result is stored on the current content and
        // drawn, so a failed rating leaves the old value shown.
        ui.rateUI.setInteractive(true)
        viewModel.rateContent(this, 43, viewModel.contentId, rate, { rate ->
            ui.rateUI.setInteractive(false)
            if (rate != null) {
                ui.content?.rate = rate
                ui.rateUI.renderRate(rate)
            }
        })
    }

    override fun onAction(action: String, arg1: String?, arg2: String?, arg3: String?) {
        // The action is dispatched only once user data has been loaded. Before that the click is
        // silently dropped.
        val user = viewModel.userData.value
        if (user != null) {
            ActionDispatcher.execute(this, action) {}
        }
    }

    override fun refreshTextbook() {
        // The bookmark control shows loading until refreshContent calls back.
        ui.setBookmarkLoading(true)
        viewModel.refreshContent(this) {
            ui.setBookmarkLoading(false)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // system back stays with the base activity (finish with its transition)

        val id = intent.getLongExtra("arg.ID", 0)
        intent.getStringExtra("arg.PIC")
        // The view layer must exist before the view model and observers, because every observer
        // writes into it and LiveData delivers the current value as soon as observation starts.
        ui = ActivityTextbookUI(this, mode, id, this, this).also { setContentView(it.view) }

        // ViewModelProvider returns the existing instance after a configuration change, so the
        // factory lambda only runs when no model exists yet for this activity.
        viewModel = ViewModelProvider(this, ViewModelFactory { TextbookViewModel(mode, id, this) })[TextbookViewModel::class.java]

        viewModel.userData.observe(this) { user ->
            ui.userData = user
            // User data goes both to the screen, where the pricing access check reads it, and to
            // the comments section.
            ui.commentsUI.setUser(user)
        }

        viewModel.textbook.observe(this) { textbook ->
            onLoadTextbook(textbook)
        }

        viewModel.bookmarked.observe(this) { bookmarked ->
            onChangedBookmark(bookmarked)
        }

        viewModel.comments.observe(this) { comments ->
            ui.commentsUI.setComments(comments)
        }

        viewModel.relateds.observe(this) { relateds ->
            onLoadRelateds(relateds)
        }

        viewModel.contentFetchState
            .observe(this) {
                onChangedContentFetchState(it)
            }

        viewModel.commentsFetchState
            .observe(this) {
                onChangedCommentsFetchState(it)
            }

        viewModel.relatedsFetchState
            .observe(this) {
                onChangedRelatedsFetchState(it)
            }

        viewModel.networkState.observe(this) { isOnline ->
            onChangedNetworkState(isOnline)
        }
    }

    /**
     * Redraws everything from one textbook, or hides the header, pricing and banners when it is
     * null. Image, banner and tag updates compare against the previous content, so it is replaced
     * only at the end.
     */
    private fun onLoadTextbook(textbook: Textbook?) {
        AppLogger.e("on load textbook")
        ui.headerUI.run {
            AppLogger.e("update textbook")
            // The header is hidden for a null textbook and for types 8 and 9.
            if (textbook == null || textbook.type == 8 || textbook.type == 9){
                setShown(false)
            } else {
                setShown(true)
                val attachment = textbook.getFirstAttachment()
                // Three cases follow. With neither attachment nor stream, the header is hidden.
                // With only a stream, a stream button is shown and clicked 150 ms later. With an
                // attachment, the download button, count and size are shown and fileSizeClick runs
                // 150 ms later.
                if (attachment == null && textbook.stream == null){
                    setShown(false)
                } else if (attachment == null){
                    btnAction.setShown(false)
                    btnStream.visibility = View.VISIBLE
                    txtDownLoadCount.visibility = View.GONE
                    txtFileSize.visibility = View.GONE
                    btnStream.postDelayed({
                        streamButtonClick()
                    },150)
                } else {
                    btnStream.visibility = View.GONE
                    btnAction.setShown(true)
                    btnAction.bindContent(textbook,textbook.type,textbook.hasMultipleAttachments(),attachment)
                    // A null downloadCount becomes an empty string, which leaves the count text
                    // blank.
                    txtDownLoadCount.text = (textbook.downloadCount ?: "").toString()
                    txtDownLoadCount.visibility = View.VISIBLE
                    txtFileSize.text = DateUtils.formatFileSize(context,attachment.size)
                    txtFileSize.visibility = View.VISIBLE
                    root.postDelayed({
                        fileSizeClick()
                    },150)
                }
            }

            // The textbook is handed to the header even in the null and hidden cases above.
            setTextbook(textbook)

        }
        if (textbook == null) {
            ui.lytBanners.visibility = View.GONE
            ui.lytPricing.visibility = View.GONE
        } else {
            val body = textbook
            val pricing = body.pricing
            if (pricing != null) {
                // A user who already has access never sees the bar. Otherwise the labels depend on
                // pricing.state. For example, state 5 fills the purchase label with old price,
                // final price and currency, while state 2 shows the subscribe label and clears all
                // three prices.
                if (Pricing.hasAccess(pricing, ui.userData)){
                    ui.lytPricing.visibility = View.GONE
                } else {
                    when(pricing.state){
                        // one-time purchase
                        1, 5 -> {
                            ui.paymentButtonLabel.set(ui.context.getString(R.string.payment_purchase_button_label))
                            ui.oldPrice.set(pricing.getOldPriceFormatted())
                            ui.finalPrice.set(pricing.finalPriceFormatted)
                            ui.currencyUnit.set(pricing.currencyUnit)
                        }
                        // subscription
                        2 -> {
                            ui.paymentButtonLabel.set(ui.context.getString(R.string.payment_subscribe_button_label))
                            ui.oldPrice.set(null)
                            ui.finalPrice.set(null)
                            ui.currencyUnit.set(null)
                        }
                    }
                    ui.lytPricing.visibility = View.VISIBLE
                }
            } else {
                ui.lytPricing.visibility = View.GONE
            }
            // The progress overlay is hidden as soon as any textbook arrives.
            ui.lytProgress.visibility = View.GONE
            val pic = body.pic
            // The cover is reloaded only when its URL differs from the previously shown content's.
            // The image view turns visible only after a successful load, and hardware bitmaps are
            // disabled for this request.
            if (pic != ui.content?.pic) {
                AppLogger.e("load content pic")
                ui.imgPic.load(pic) {
                    allowHardware(false)
                    listener(onSuccess = { _, _ -> ui.imgPic.visibility = View.VISIBLE })
                }
            }
            ui.titleText.set(body.title)
            // Null and whitespace-only texts both become empty. For example, an empty desc with
            // markdown "# Intro" hides the description but still shows the expand icon. The icon
            // is made visible in a post call, which runs after the view has been laid out.
            val desc = body.desc?.trim() ?: ""
            val text = body.markdown?.trim() ?: ""
            ui.txtDesc.text = desc
            ui.markdownText.set(text)
            if (desc.isEmpty()) {
                ui.txtDesc.visibility = View.GONE
                if (text.isEmpty()) {
                    ui.imgExpand.visibility = View.GONE
                } else {
                    ui.txtMarkdown.post { ui.imgExpand.visibility = View.VISIBLE }
                }
            } else {
                ui.txtDesc.visibility = View.VISIBLE
                ui.txtDesc.post { ui.imgExpand.visibility = View.VISIBLE }
            }

            ui.commentsUI.updateState(body.commentingState,body.commentingExpire)

            if (body.banners.isNullOrEmpty()) {
                ui.lytBanners.visibility = View.GONE
            } else {

                // Banners are rebuilt only when the list differs from the previous content's, so a
                // refresh with the same banners keeps the existing image views. The !! below
                // relies on the isNullOrEmpty check above.
                if (!DateUtils.areEqual(ui.content?.banners,body.banners)){

                    ui.lytBanners.apply {
                        removeAllViews()
                        visibility = View.VISIBLE
                        for (b in body.banners!!) {
                            this.addView(ImageView(ui.context).apply {
                                scaleType = ImageView.ScaleType.FIT_START
                                load(b.pic)
                                val action = b.action
                                if (action != null) {
                                    ViewAdder.setOnClick(this) {
                                        ui.onBannerClick(action, b)
                                    }
                                }
                            },LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                                // Each banner gets 8 dp above and below, converted to pixels for
                                // the current display.
                                bottomMargin = DpConverter.toPx(ui.context, 8)
                                topMargin = bottomMargin
                            })
                        }
                    }
                }

            }
        }
        if (textbook != null){
            ui.rateUI.renderRate(textbook.rate)
            ui.authorsUI.setAuthors(textbook.authors)
            if (!DateUtils.areEqual(ui.content?.tags,textbook.tags)){
                ui.tagsUI.setTags(textbook.tags)
            }
            // The comments section is hidden only when commentingState is 1 and shown for any
            // other value.
            ui.lytComments.visibility = if (textbook.commentingState != 1) View.VISIBLE else View.GONE
        }
        // This must stay last. Setting it earlier would make the picture, banner and tag
        // comparisons above compare the textbook with itself and skip every update.
        ui.content = textbook

    }

    private fun onChangedBookmark(bookmarked: Boolean) {
        ImageUtils.setImage(ui.toolbarUI.imgBookmark, if (bookmarked) R.drawable.ic_vector_bookmark else R.drawable.ic_vector_bookmark_empty)

    }

    private fun onLoadRelateds(relateds: List<Content>?) {
        // The section is shown only for a non-empty list, but setRelateds receives the list even
        // when it is null or empty.
        ui.lytRelated.visibility = if (relateds != null && relateds.isNotEmpty()) View.VISIBLE else View.GONE
        ui.relatedUI.setRelateds(relateds)

    }

    private fun onChangedContentFetchState(state: FetchState) {
        when (state.status) {
            FetchState.Status.LOADING -> {
                // A reload while content is already on screen keeps the overlay hidden, so the
                // spinner covers only the first load.
                ui.lytProgress.visibility = if (ui.content != null) View.GONE else View.VISIBLE
            }
            else -> {
                ui.lytProgress.visibility = View.GONE
            }
        }
    }

    private fun onChangedCommentsFetchState(state: FetchState) {
        when (state.status) {
            FetchState.Status.LOADING -> {
            }
            else -> {
            }
        }
    }

    private fun onChangedRelatedsFetchState(state: FetchState) {
        when (state.status) {
            FetchState.Status.LOADING -> {
            }
            else -> {
            }
        }
    }

    private fun onChangedNetworkState(isOnline: Boolean) {
        // The offline view appears only when offline with nothing loaded. Once content is shown,
        // losing the network keeps the loaded screen visible.
        ui.offlineView.visibility =
            if (!isOnline && ui.content == null) View.VISIBLE else View.GONE

    }

    override fun onDestroy() {
        // The player is stopped before the base class tears the activity down.
        presenter.value.stop()
        super.onDestroy()
    }

    // ---- the header's download button and the purchase bar (TextbookView) ----
    private var paymentLauncher: PaymentLauncher<Paymentable>? = null

    /** Idle starts the download, pending/downloading cancels it, downloaded opens the file, unpaid opens the payment. */
    override fun onClickButton(state: ButtonActionUI.ButtonState, schoolChapter: Textbook, file: Attachment, listener: ButtonActionUI) {
        // An attachment without a URL ignores every click, because the URL identifies the download
        // for both enqueue and cancel.
        val url = file.url ?: return
        when (state) {
            ButtonActionUI.ButtonState.IDLE -> runIfLoggedIn {
                // The URL's file name and the textbook id and type go with the enqueue, and the
                // button passed in is handed over to receive updates. When no user data is loaded
                // yet, user id 0 is sent.
                DownloadSession.registry.enqueue(viewModel.userData.value?.userId ?: 0, schoolChapter.id, FileNames.fromUrl(url), true, schoolChapter.type, url, listener)
            }
            ButtonActionUI.ButtonState.PENDING, ButtonActionUI.ButtonState.DOWNLOADING -> DownloadSession.registry.cancel(url)
            // The shelf and rel ids come from the launching intent. When attachmentIntent returns
            // null, nothing is started.
            ButtonActionUI.ButtonState.DOWNLOADED -> AppNavigator.INSTANCE.attachmentIntent(this, schoolChapter.id, schoolChapter.type, file,
                intent.getLongExtra("arg.SHELF_ID", 0), intent.getLongExtra("arg.REL_ID", 0))?.let { startActivity(it) }
            ButtonActionUI.ButtonState.NEED_TO_PAY -> onPurchaseClick()
            ButtonActionUI.ButtonState.EXTRACTING -> {}
        }
    }

    override fun onPurchaseClick() {
        // Purchase does nothing until the textbook has loaded, and it builds the Paymentable from
        // the current title, description, picture and pricing.
        val textbook = viewModel.textbook.value ?: return
        openPayment(Paymentable(CoreAction.LEARNING_TEXTBOOK.id.toString(), textbook.title, textbook.desc, textbook.pic, textbook.pricing))
    }

    /** A payment that goes through loads the textbook again (its pricing then gives access). */
    override fun openPayment(paymentable: Paymentable) {
        // Any previous launcher is unregistered first, so repeated purchase attempts keep only the
        // newest launcher registered on activityResultRegistry.
        paymentLauncher?.unregister()
        paymentLauncher = createPaymentLauncher(paymentable, activityResultRegistry) { paid -> if (paid) viewModel.reload() }
        paymentLauncher?.launch(paymentable)
    }
}
