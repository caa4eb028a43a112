/*
 * Two hooks for list item views: one when an item is bound to its host view, one forwarding a
 * download button action with its attachment and downloader callback.
 */
package com.norletor.mahak.module.content.ui.view.contents;

import android.view.View;

import com.norletor.mahak.core.data.model.Attachment;
import com.norletor.mahak.module.content.ui.view.component.ButtonActionUI;

import app.pelvidex.ContentDownloader;

import app.content.model2.Content;

/**
 * Callback for content list items.
 */
public interface ContentsItemCallback {

    void onItemBound(View listHost, Content content);

    void onButtonAction(ButtonActionUI.ButtonActionState state, Content content,
                        long probablyContent, Attachment attachment, ContentDownloader.ContentDownloaderCallback downloadCallback);
}
