/*
 * Turns taps on page elements and page items into actions. Elements of type 1 only ask the
 * listener to refresh. Any other element is passed to ActionDispatcher. For a PageItem, its action
 * string is parsed first. An item the user can access is then opened or downloaded, and the access
 * is logged. Otherwise an off-main-thread account lookup decides between handing a Paymentable to
 * the caller and showing a sign-in dialog. Dispatcher failures come back through callbacks and are
 * shown as dialogs that carry the shared error title and the throwable's message.
 */
package app.page.ui

import android.content.Context
import app.action.ActionDispatcher
import app.action.AppNavigator
import app.action.UserActivityTracker
import app.config.AppConfig2
import app.config.ResourceIds
import app.log.AppLogger
import app.media3.launchStream
import app.page.model.ContentItem
import app.page.model.PageElementWithItemData
import app.page.model.PageItem
import app.page.model.PageItemData
import com.norletor.mahak.core.data.db.user.UserRepository
import com.norletor.mahak.core.data.model.Action
import com.norletor.mahak.core.ui.dialog.DialogAlert
import com.norletor.mahak.core.ui.dialog.showDialog
import com.norletor.mahak.model.Paymentable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object PageItemActions {
    /**
     * The raw action string goes straight to ActionDispatcher.execute, and any failure reported
     * through its callback is shown with showErrorDialog.
     */
    fun launchAction(listener: PageListener, context: Context, action: String) {
        val dispatcher = ActionDispatcher.INSTANCE
        ActionDispatcher.execute(context, action) { throwable ->
            PageItemActions.showErrorDialog(context, throwable)
        }
    }

    fun onElementClick(listener: PageListener, context: Context, element: ContentItem) {
        // A type 1 element is never dispatched; it only triggers a refresh keyed by its createdAt,
        // with 0 as the second argument.
        if (element.type == 1) {
            listener.onRefreshRequested(element.createdAt, 0)
        } else {
            // The label exists only for PageElementWithItemData; for any other ContentItem, null
            // is passed in its place.
            val label = (element as? PageElementWithItemData)?.label
            val dispatcher = ActionDispatcher.INSTANCE
            ActionDispatcher.execute(
                context,
                element.title,
                element.updatedAt,
                label,
                element.id,
                element.createdAt,
                element.url,
                element.slug, null, null, 0L, 0L
            ) { throwable ->
                PageItemActions.showNetworkErrorDialog(context, throwable)
            }
        }
    }

    fun onPageItemClick(listener: PageListener, context: Context, pageItem: PageItemData, element: ContentItem, onNeedToPayment: (Paymentable) -> Unit) {
        // The same type 1 refresh rule as in onElementClick takes priority over whatever pageItem
        // holds.
        if (element.type == 1) {
            listener.onRefreshRequested(element.createdAt, 0)
            return
        }
        // Only a PageItem can be dispatched; text data registers the element for refresh, and any
        // other kind of data is ignored.
        if (pageItem !is PageItem) {
            if (pageItem is PageItemData.PageItemDataText) {
                listener.registerRefresh(context, element)
            }
            return
        }
        // The parsed pair's first value is compared against action ids, and its second value is
        // read as a number further on; an unparseable action makes the click do nothing.
        val action = ActionDispatcher.parseAction(pageItem.action)
        if (action == null) {
            return
        }
        // selected marks an accessible item: a CONTENT action goes to openContent, and every other
        // action goes to downloadItem; both paths are logged afterwards.
        if (pageItem.selected) {
            AppLogger.log("item has access")
            if (action.first.toLong() == Action.CONTENT.id) {
                openContent(listener, context, element, pageItem, action)
            } else {
                downloadItem(listener, context, element, pageItem, action)
            }
            logItemAccess(listener, pageItem, element, action)
            return
        }

        val pricing = pageItem.pricing
        AppLogger.log("item has not access. state:" + pricing?.state)
        // The account lookup runs off the main thread; its result is handled on the main thread.
        CoroutineScope(Dispatchers.Main).launch {
            // The lookup runs on the IO dispatcher; the coroutine resumes on Main, so callbacks
            // and dialogs run on the main thread.
            val accountCount = withContext(Dispatchers.IO) { UserRepository.countAccounts() }
            // A null result or a guest account falls through to the sign-in dialog; only a
            // non-guest account reaches the payment callback.
            if (accountCount != null && !accountCount.isGuest) {
                AppLogger.log("item need to complete profile?:" + pageItem.pricing?.needToUserInfo)
                // The Paymentable carries the action id as text (for example 12L becomes "12")
                // along with the item's title, description, picture and pricing.
                onNeedToPayment(
                    Paymentable(
                        action.first.toLong().toString(),
                        pageItem.title,
                        pageItem.desc,
                        pageItem.pic,
                        pageItem.pricing
                    )
                )
                return@launch
            }
            context.showDialog {
                setTitle(ResourceIds.authDialogTitle)
                setMessage(ResourceIds.authDialogMessage)
                // Only the positive button navigates to the authentication screen; the negative
                // button just closes the dialog.
                setPositiveButton(ResourceIds.authDialogPositive) {
                    AppNavigator.INSTANCE.openAuth(context)
                }
                setNegativeText(ResourceIds.authDialogNegative)
            }
        }
    }


    fun ignore(listener: PageListener, id: Long, index: Int) {
        // no-op
    }


    /**
     * The content path is chosen by AppConfig2.appName, and each branch ends in downloadItem when
     * nothing better applies.
     */
    fun openContent(listener: PageListener, context: Context, element: ContentItem, pageItem: PageItem, actionData: Pair<Long, String>) {
        val appName = AppConfig2.appName
        if (appName == AppConfig2.AppBrand.ALEFBAZI.label || appName == AppConfig2.AppBrand.AMEHRABANI.label) {
            // toLong throws when the second action value is not numeric, and this runs before the
            // stream check, so both ALEFBAZI and AMEHRABANI need a numeric value here.
            val id = actionData.second.toLong()
            val relId = element.createdAt
            val stream = pageItem.stream
            // A stream always wins over attachments.
            if (stream != null) {
                stream.launchStream(context, pageItem.title, pageItem.desc, pageItem.pic)
            } else {
                val attachments = pageItem.attachments
                if (attachments != null) {
                    val navigator = AppNavigator.INSTANCE
                    val intent = navigator.attachmentIntent(
                        context,
                        id,
                        pageItem.fileType,
                        attachments,
                        relId,
                        pageItem.relId
                    )
                    // When there are no attachments, or the navigator builds no intent for them,
                    // the item is downloaded instead.
                    if (intent != null) {
                        context.startActivity(intent)
                    } else {
                        downloadItem(listener, context, element, pageItem, actionData)
                    }
                } else {
                    downloadItem(listener, context, element, pageItem, actionData)
                }
            }
        } else if (appName == AppConfig2.AppBrand.MAHAK.label || appName == AppConfig2.AppBrand.JADOOYE_ZABAN.label) {
            val stream = pageItem.stream
            if (stream != null) {
                stream.launchStream(context, pageItem.title, pageItem.desc, pageItem.pic)
            } else {
                downloadItem(listener, context, element, pageItem, actionData)
            }
        } else {
            // Any other app name always downloads.
            downloadItem(listener, context, element, pageItem, actionData)
        }
    }

    /**
     * Errors reported by handleAction are shown through showLoadErrorDialog.
     */
    fun downloadItem(listener: PageListener, context: Context, element: ContentItem, pageItem: PageItem, actionData: Pair<Long, String>) {
        val dispatcher = ActionDispatcher.INSTANCE
        ActionDispatcher.handleAction(
            context,
            actionData,
            element.updatedAt,
            (element as? PageElementWithItemData)?.label,
            element.id,
            pageItem.id,
            pageItem.title,
            pageItem.desc,
            pageItem.pic,
            null,
            element.createdAt,
            pageItem.relId
        ) { throwable ->
            PageItemActions.showLoadErrorDialog(context, throwable)
        }
    }

    fun logItemAccess(listener: PageListener, pageItem: PageItemData, element: ContentItem, actionData: Pair<Long, String>) {
        // toInt keeps only the low 32 bits, so action ids outside the Int range are recorded with
        // a different value.
        val id = actionData.first.toLong()
        val endpoint = Action.endpoint(element.updatedAt, element.id, actionData.first.toLong().toString(), actionData.second)
        // A non-numeric second value is recorded as null rather than failing, and a missing title
        // is recorded as an empty string.
        val value = actionData.second.toLongOrNull()
        UserActivityTracker.recordTitledAction(
            id.toInt(),
            value,
            pageItem.title ?: "",
            endpoint
        )
    }

    /**
     * Used by launchAction.
     */
    fun showErrorDialog(context: Context, error: Throwable) {
        context.showDialog { PageItemActions.configureErrorDialog(error, this) }
    }

    /**
     * The message may be null when the throwable has none.
     */
    fun configureErrorDialog(error: Throwable, alert: DialogAlert.Builder) {
        alert.setTitle(ResourceIds.errorDialogTitle)
        alert.setMessage(error.message)
    }

    /**
     * Used by onElementClick; the dialog content is the same as in the other two error dialogs.
     */
    fun showNetworkErrorDialog(context: Context, error: Throwable) {
        context.showDialog { PageItemActions.configureNetworkErrorDialog(error, this) }
    }

    fun configureNetworkErrorDialog(error: Throwable, alert: DialogAlert.Builder) {
        alert.setTitle(ResourceIds.errorDialogTitle)
        alert.setMessage(error.message)
    }

    /**
     * Used by downloadItem for failures reported by handleAction.
     */
    fun showLoadErrorDialog(context: Context, throwable: Throwable) {
        context.showDialog { PageItemActions.configureLoadErrorDialog(throwable, this) }
    }

    fun configureLoadErrorDialog(error: Throwable, alert: DialogAlert.Builder) {
        alert.setTitle(ResourceIds.errorDialogTitle)
        alert.setMessage(error.message)
    }

}
