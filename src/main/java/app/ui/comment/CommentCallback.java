/*
 * Receives a comment's click (with position), menu, report and like actions, and supplies a
 * VoicePlayer through getDialogHost.
 */
package app.ui.comment;

import com.norletor.mahak.module.comment.model.Comment;

import media.player.VoicePlayer;

public interface CommentCallback {
    void onCommentClicked(Comment comment, int position);
    void onCommentMenuOpened(Comment comment);
    void onCommentReported(Comment comment);
    void onCommentLiked(Comment comment);
    VoicePlayer getDialogHost();
}
