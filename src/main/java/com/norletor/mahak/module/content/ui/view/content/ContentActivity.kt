/*
 * Turns the state of a content item's action button into a payment, download, cancel or open step.
 * onButtonAction sends content with several attachments to handleContentAction, which either pays
 * or opens a sheet. It sends a single attachment to onClickSingleAttachment, which the sheet's
 * AttachmentsUI also calls back for each attachment row. Payment uses a launcher registered on
 * activityResultRegistry and replaced for each request. A paid result reloads the view model.
 * Opened attachments report back through downloadLauncher.
 */
package com.norletor.mahak.module.content.ui.view.content

import androidx.activity.result.ActivityResultLauncher
import app.base.ui.BaseThemedActivity
import com.norletor.mahak.core.data.db.user.UserRepository
import com.norletor.mahak.core.data.model.Attachment
import com.norletor.mahak.core.ui.dialog.SheetDialogFragment
import com.norletor.mahak.core.ui.dialog.alert
import com.norletor.mahak.core.ui.dialog.sheetDialog
import app.pelvidex.ContentDownloader
import app.content.model2.Content
import com.norletor.mahak.module.content.ui.view.component.ButtonActionUI
import com.norletor.mahak.model.Paymentable
import app.config.AppConfig2
import common.R
import app.content.intent.ContentIntentFactory
import kotlinx.coroutines.runBlocking
import layouts.ColumnLayout
import layouts.ContainerView
import app.log.AppLogger
import app.action.AppNavigator
import app.payment.ui3.createPaymentLauncher
import app.prefs.AppPrefs.INSTANCE as AppPrefs
import app.prefs.downloadCount
import app.content.viewmodel.BaseAccountActivity
import views.attach

abstract class ContentActivity : BaseThemedActivity() {
    abstract val viewModel: BaseAccountActivity
    abstract val sourceId: Long
    abstract val groupId: Long
    /**
     * Registered as a property initializer, so registration happens before the activity starts, as
     * the Activity Result API requires. A true result marks this activity's own result as
     * RESULT_OK.
     */
    private val downloadLauncher = registerForActivityResult(PassThroughIntentContract()) { read: Boolean ->
        AppLogger.log("on read content:$read")
        if (read) setResult(RESULT_OK)
    }


    /**
     * Registered straight on activityResultRegistry rather than through registerForActivityResult,
     * so it is not tied to the lifecycle and must be unregistered by hand. At most one is held at
     * a time.
     */
    private var paymentDialog: ActivityResultLauncher<Paymentable>? = null

    /**
     * Unregisters the launcher once its result arrives. The view model is reloaded only when paid
     * is true.
     */
    private fun onPaymentResult(paid: Boolean){
        paymentDialog?.unregister()
        if (paid) viewModel.reload()
    }

    /**
     * A null or guest account only gets the sign-in alert, and no launcher is created.
     */
    fun onPayment(paymentable: Paymentable) {
        val account = viewModel.getAccount()
        if (account == null || account.isGuest){
            alert {
                setTitle(R.string.title_sign)
                setMessage(R.string.pref_tip_simple_sign_guest_feature)
                setPositiveButton(R.string.nav_sign) {
                    AppNavigator.INSTANCE.openAuth(this@ContentActivity)
                }
                setNegativeText(R.string.btn_cancel)
            }
            return;
        }
        // Unregisters any earlier launcher before a new one replaces it, so the old registration
        // is not left behind.
        if (paymentDialog!=null) paymentDialog!!.unregister()
        paymentDialog = createPaymentLauncher(paymentable,activityResultRegistry) { ok -> onPaymentResult(ok)}
        paymentDialog?.launch(paymentable)
    }

    private fun cancelDownload(url: String) {
        ContentDownloader.cancel(url)
    }

    private fun startDownload(content: Content, sourceId: Long, attachment: Attachment, callback: ContentDownloader.ContentDownloaderCallback) {
        // Example: a guest on the MAHAK brand with downloadCount 3 enters this branch, while a
        // count of 2 skips it. runBlocking blocks the calling thread until the repository answers.
        // A non-guest account found there lets the download go ahead even though the view model
        // reports a guest.
        if (viewModel.isGuest && AppConfig2.instance.appName == AppConfig2.AppBrand.MAHAK.label && AppPrefs.downloadCount >= 3) {
            val acc = runBlocking { UserRepository.countAccounts() }
            if (acc != null && !acc.isGuest) {
                attachment.url?.let { ContentDownloader.download(content.id, sourceId, content.title, attachment.isEncrypted(), content.type, it, callback) }
                return
            }
            // ask to sign
            alert {
                setTitle(R.string.title_sign)
                setMessage(R.string.pref_tip_simple_sign_guest_feature)
                setPositiveButton(R.string.nav_sign) {
                    AppNavigator.INSTANCE.openAuth(this@ContentActivity)
                }
                setNegativeText(R.string.btn_cancel)
            }
            return
        }
        // An attachment with a null url is ignored without any message.
        val url = attachment.url
        if (url != null) {
            ContentDownloader.download(content.id, sourceId, content.title, attachment.isEncrypted(), content.type, url, callback)
        }
    }

    /**
     * Handles only NEED_TO_PAY itself; every other state opens the attachment sheet instead.
     */
    private fun handleContentAction(it: ButtonActionUI.ButtonActionState, content: Content, sourceId: Long) {
        when (it) {
            ButtonActionUI.ButtonActionState.NEED_TO_PAY -> {
                val payable = Paymentable(content.itemType.toString(),content.title,content.desc,content.pic,content.pricing)
                onPayment(payable)
            }

            else-> showContentSheet(content, sourceId)
        }
    }


    private fun onClickSingleAttachment(
        state: ButtonActionUI.ButtonActionState,
        content: Content,
        sourceId: Long,
        attachment: Attachment,
        callback: ContentDownloader.ContentDownloaderCallback
    ) {
        // EXTRACTING has no action, so clicks during extraction do nothing.
        when (state) {

            ButtonActionUI.ButtonActionState.NEED_TO_PAY -> {
                val payable = Paymentable(content.itemType.toString(),content.title,content.desc,content.pic,content.pricing)
                onPayment(payable)
            }

            ButtonActionUI.ButtonActionState.DOWNLOADED -> openDownloadedAttachment(content, attachment)

            ButtonActionUI.ButtonActionState.IDLE -> startDownload(content,sourceId,attachment,callback)

            // Cancellation is keyed by the attachment url, the same url used to start the
            // download.
            ButtonActionUI.ButtonActionState.PENDING,
            ButtonActionUI.ButtonActionState.DOWNLOADING -> attachment.url?.let{ cancelDownload(it) }

            ButtonActionUI.ButtonActionState.EXTRACTING -> {}

        }
    }

    fun onButtonAction(state: ButtonActionUI.ButtonActionState, content: Content, sourceId: Long, attachment: Attachment,callback: ContentDownloader.ContentDownloaderCallback) {
        AppLogger.log("on click content action button with state:$state")
        if (content.hasMultipleAttachments())
            handleContentAction(state, content, sourceId)
        else onClickSingleAttachment(state, content, sourceId, attachment,callback)
    }

    private fun openDownloadedAttachment(content: Content, attachment: Attachment) {
        // Uses the activity's groupId and sourceId properties. A null intent launches nothing.
        val intent = ContentIntentFactory.companion.buildAttachmentIntent(this, content.id, content.type, attachment, groupId, sourceId)
        intent?.let { downloadLauncher.launch(it) }
    }

    fun showContentSheet(content: Content, sourceId: Long) {
        sheetDialog { buildSheet(content, sourceId, this) }
    }

    private fun buildSheet(content: Content, sourceId: Long, sheet: SheetDialogFragment.DialogBuilder) {
        // The secondary button area is handed to an empty handler, and the custom view area is
        // filled with the attachment list.
        sheet.secondaryButtonFactory = { ignoreSheetEvent(this) }
        sheet.customViewFactory = { showAttachments(content, sourceId, this) }
    }

    private fun showAttachments(content: Content, sourceId: Long, container: ColumnLayout) {
        // Rows call back into onClickSingleAttachment, so each attachment in the sheet follows the
        // single-attachment state rules.
        container.attach(AttachmentsUI(this, 0, content, sourceId, ::onClickSingleAttachment))

    }

    private fun ignoreSheetEvent(containerView: ContainerView) {
        // do nothing
    }



}
