/*
 * RecyclerView adapter that lists the latest message of each conversation, built on BaseAdapter
 * with a DiffUtil callback. The child flag, fixed at construction, picks one of two item view
 * classes for every row, and each view gets the same callback. bindItem hands the MessageLast to
 * the row view, and getItemId derives a numeric id from the sender id and the message type.
 */
package com.norletor.mahak.module.school.ui.view.lesson.chat.last;

import adapter.BaseAdapter;
import base.BaseItemView;

import android.content.Context;

import androidx.recyclerview.widget.DiffUtil;

import messenger.model.MessageLast;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class MessageLastAdapter extends BaseAdapter<MessageLast> {
    public static final Companion Companion = new Companion(null);

    private final boolean child;
    /**
     * Handed unchanged to every item view created by createHolder.
     */
    private final Function1 callback;

    public static final int maxCount = 8;

    /**
     * Rows are matched by conversation rather than by identity, so a newer message in the same
     * conversation updates the existing row instead of removing one and inserting another.
     */
    private static final DiffUtil.ItemCallback DIFF_CALLBACK = new DiffUtil.ItemCallback() {
        @Override
        public boolean areItemsTheSame(Object oldItem, Object newItem) {
            return areItemsSame((MessageLast) oldItem, (MessageLast) newItem);
        }

        @Override
        public boolean areContentsTheSame(Object oldItem, Object newItem) {
            return areContentsSame((MessageLast) oldItem, (MessageLast) newItem);
        }

        public boolean areItemsSame(MessageLast oldItem, MessageLast newItem) {
            Intrinsics.checkNotNullParameter(oldItem, "oldItem");
            Intrinsics.checkNotNullParameter(newItem, "newItem");
            return oldItem.isSameConversation(newItem);
        }

        public boolean areContentsSame(MessageLast oldItem, MessageLast newItem) {
            Intrinsics.checkNotNullParameter(oldItem, "oldItem");
            Intrinsics.checkNotNullParameter(newItem, "newItem");
            // The whole message is compared, so any changed field rebinds the row.
            return Intrinsics.areEqual(oldItem, newItem);
        }
    };

    public static final class Companion {

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        private Companion() {
        }
    }

    public MessageLastAdapter(boolean child, Function1 callback) {
        super(DIFF_CALLBACK);
        Intrinsics.checkNotNullParameter(callback, "callback");
        this.child = child;
        this.callback = callback;
    }

    @Override
    public void bindItem(ItemHolder holder, MessageLast item, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        BaseItemView itemView = holder.getView();
        // A view that is not a MessageLastItemUI is left unbound instead of failing a cast.
        MessageLastItemUI messageLastItemUI = itemView instanceof MessageLastItemUI ? (MessageLastItemUI) itemView : null;
        if (messageLastItemUI != null) {
            messageLastItemUI.setMessage(item);
        }
    }

    @Override
    public ItemHolder createHolder(Context context, int viewType) {
        Intrinsics.checkNotNullParameter(context, "context");
        // child never changes for the adapter's lifetime, so all rows use one view class and
        // viewType is ignored.
        return this.child ?
                new ItemHolder(new MessageLastChildItemUI(context, this.callback)) :
                new ItemHolder(new MessageLastAdaultItemUI(context, this.callback));
    }

    @Override
    public long getItemId(MessageLast item) {
        Intrinsics.checkNotNullParameter(item, "item");
        // Long.hashCode folds the 64-bit id into an int, which is widened before being multiplied
        // by 31L; for fromId 5 and type 2 the id is 5*31+2 = 157.
        return Long.hashCode(item.getFromId()) * 31L + item.getType();
    }
}
