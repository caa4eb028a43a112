package pageui

import android.content.Context
import app.page.model.ContentItem
import app.page.model.PageItemData
import app.page.ui.PageItemActions
import app.page.ui.PageListener
import com.norletor.mahak.model.Paymentable

/**
 * The click handling of a page-elements screen (ActivityPageWithElements), under the names that
 * screen calls; each hands on to [PageItemActions].
 */
interface PageActionCallback : PageListener {
    fun launchAction(context: Context, action: String) = PageItemActions.launchAction(this, context, action)

    fun onElementClick(context: Context, element: ContentItem) = PageItemActions.onElementClick(this, context, element)

    fun onPageItemClick(context: Context, item: PageItemData, element: ContentItem, onNeedToPayment: (Paymentable) -> Unit) =
        PageItemActions.onPageItemClick(this, context, item, element, onNeedToPayment)
}
