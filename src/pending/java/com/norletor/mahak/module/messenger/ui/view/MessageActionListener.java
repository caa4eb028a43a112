/*
 * Callbacks a message row uses to report selection, clicks, button actions with a download
 * listener and menu requests, and to obtain a VoicePlayer.
 */
package com.norletor.mahak.module.messenger.ui.view;

import download.FileDownloader;

import android.view.View;

import media.player.VoicePlayer;

import messenger.model.Message2;

public interface MessageActionListener {
    void setMessageSelected(Message2 message2, boolean selected);
    void onMessageAction(ButtonMessageUI.MessageState state, Message2 message, FileDownloader.Listener playListener);
    void onMessageClicked(Message2 message2);
    void showMessageMenu(View view, String data);
    VoicePlayer getBinding();
}
