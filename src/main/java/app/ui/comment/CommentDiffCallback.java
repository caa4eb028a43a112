/*
 * DiffUtil callback for Comments: two items are the same when their ids match, and their contents
 * are the same when Objects.equals holds. For example, two comments with the same id that are not
 * equal count as one changed item, so DiffUtil rebinds it.
 */
package app.ui.comment;

import androidx.recyclerview.widget.DiffUtil;

import com.norletor.mahak.module.comment.model.Comment;

import java.util.Objects;

public final class CommentDiffCallback extends DiffUtil.ItemCallback {

    @Override
    public boolean areContentsTheSame(Object oldItem, Object newItem) {
        return haveSameContent((Comment) oldItem, (Comment) newItem);
    }

    @Override
    public boolean areItemsTheSame(Object oldItem, Object newItem) {
        return haveSameId((Comment) oldItem, (Comment) newItem);
    }

    public boolean haveSameId(Comment oldItem, Comment newItem) {
        return oldItem.getId() == newItem.getId();
    }

    public boolean haveSameContent(Comment oldItem, Comment newItem) {
        // false != x equals x, so this is just the Objects.equals result.
        return false != Objects.equals(oldItem, newItem);
    }
}
