package app.page.ui;

import android.content.Context;

import app.page.model.ContentItem;

/**
 * Senders use this to register for page refresh and handle requests.
 */
public interface PageListener {
    void registerRefresh(Context context, ContentItem contentItem);

    /**
     * Here senderType is an int, while the receiver's callback carries a long.
     */
    void onRefreshRequested(long senderId, int senderType);
}
