/*
 * Supplies default click and refresh handlers for page screens; each forwards the listener itself
 * plus its arguments to the PageItemActions singleton, so implementers get the shared behavior
 * without overriding anything.
 */
package app.page.ui;

import android.content.Context;

import app.page.model.ContentItem;
import app.page.model.PageItemData;
import com.norletor.mahak.model.Paymentable;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public interface PageListener {
    /**
     * Forwards an element click to onElementClick; nothing here registers for refreshes.
     */
    default void registerRefresh(Context context, ContentItem contentItem) { PageItemActions.INSTANCE.onElementClick(this, context, contentItem); }

    default void onRefreshRequested(long senderId, int senderType) { PageItemActions.INSTANCE.ignore(this, senderId, senderType); }

    /** The page screens' other names for these clicks: an action text, and a page item of an element. */
    default void performAction(Context context, String action) { PageItemActions.INSTANCE.launchAction(this, context, action); }

    default void launchItem(Context context, PageItemData item, ContentItem element, Function1<? super Paymentable, Unit> onNeedToPayment) { PageItemActions.INSTANCE.onPageItemClick(this, context, item, element, onNeedToPayment); }
}
