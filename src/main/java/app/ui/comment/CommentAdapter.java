/*
 * Adapter for a list of Comment items. createItemView builds an ItemCommentUI that holds the
 * shared CommentCallback. bindItem casts each item and passes the current userData, the position
 * and the comment to that view. Stable ids come from the comment id.
 */
package app.ui.comment;

import android.content.Context;

import base.BaseItemView;
import adapter.BaseListAdapter;

import com.norletor.mahak.core.data.model.UserData;
import com.norletor.mahak.module.comment.model.Comment;
import com.norletor.mahak.view.comment.ItemCommentUI;

import java.util.List;

public final class CommentAdapter extends BaseListAdapter {

    private final CommentCallback callback;
    /**
     * Null until setUserData is called, so rows bound before then receive null user data.
     */
    private UserData userData;

    private final List items;

    public CommentAdapter(List list, CommentCallback commentCallback) {
        super(list);
        this.items = list;
        this.callback = commentCallback;
    }

    @Override
    public long getItemId(Object item) {
        return commentId((Comment) item);
    }

    protected long commentId(Comment comment) {
        if (comment != null) {
            return comment.getId();
        }
        // A null comment gets id -1L rather than throwing.
        return -1L;
    }

    @Override
    public ItemCommentUI createItemView(Context context, int viewType) {
        return new ItemCommentUI(context, callback);
    }

    public void bindComment(ItemCommentUI holder, Comment comment, int position) {
        // The view receives user data and position before the comment.
        holder.setUserData(userData);
        holder.setPosition(position);
        holder.setComment(comment);
    }

    public final void setUserData(UserData userData) {
        this.userData = userData;
        // Rebinds every row, so visible comments pick up the new user data at once.
        notifyDataSetChanged();
    }

    @Override
    public void bindItem(BaseItemView holder, Object item, int position) {
        bindComment((ItemCommentUI) holder, (Comment) item, position);
    }
}
