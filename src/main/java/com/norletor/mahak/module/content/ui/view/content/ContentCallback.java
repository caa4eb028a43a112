/*
 * Declares the actions a content screen reports to its host: navigation, paging and list
 * selection, download button actions, payment, sharing, menus and replies.
 */
package com.norletor.mahak.module.content.ui.view.content;

import android.view.View;

import com.norletor.mahak.core.data.model.Attachment;
import com.norletor.mahak.module.content.ui.view.component.ButtonActionUI;
import com.norletor.mahak.model.Paymentable;

import app.pelvidex.ContentDownloader;

import app.content.model2.Content;
import app.content.model2.Metadata;

/**
 * Callback interface for handling content-related actions and events.
 */
public interface ContentCallback {

    void onBackPressed();

    /**
     * onDismiss, finishWithTransition and onShowAllPaintings have empty defaults, so implementers
     * may skip them; all other methods must be implemented.
     */
    default void onDismiss() {
    }

    void onShareContent();

    default void finishWithTransition() {
    }

    default void onShowAllPaintings() {
    }

    void onClose();

    void onRefresh();

    void onLoadMore();

    void onRetry();

    void onPageSelected(int position);

    void onItemSelected(Metadata metadata);

    void onItemClick(Metadata metadata, int position);

    void onItemStateChanged(int position, boolean isSelected);

    /**
     * Carries the button state together with the content, an id, the attachment and a downloader
     * callback.
     */
    void onButtonAction(ButtonActionUI.ButtonActionState state, Content content, long id, Attachment attachment, ContentDownloader.ContentDownloaderCallback callback);

    void onPayment(Paymentable paymentable);

    void onShare(String title, String description, String url, String picUrl);

    void onShowMenu(View view, String url, int itemId);

    void onReply(long messageId, String content, String replyTo);
}
