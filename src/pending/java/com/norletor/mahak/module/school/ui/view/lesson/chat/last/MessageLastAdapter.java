package com.norletor.mahak.module.school.ui.view.lesson.chat.last;

import adapter.BaseItemAdapter;
import base.BaseItemView;

import android.content.Context;

import androidx.recyclerview.widget.DiffUtil;

import messenger.model.MessageLast;

import vi.l_2;

import wi.DefaultConstructorMarker;
import wi.Intrinsics;

public final class MessageLastAdapter extends BaseItemAdapter<MessageLast> {
    public static final Companion Companion = new Companion(null);

    private final boolean child;
    private final l_2 callback;

    public static final int maxCount = 8;

    private static final DiffUtil.ItemCallback DIFF_CALLBACK = new DiffUtil.ItemCallback() {
        @Override
        public boolean a(Object oldItem, Object newItem) {
            return areItemsSame((MessageLast) oldItem, (MessageLast) newItem);
        }

        @Override
        public boolean b(Object oldItem, Object newItem) {
            return areContentsSame((MessageLast) oldItem, (MessageLast) newItem);
        }

        public boolean areItemsSame(MessageLast oldItem, MessageLast newItem) {
            Intrinsics.i(oldItem, "oldItem");
            Intrinsics.i(newItem, "newItem");
            // Identity is the conversation, so a newer last message in the same conversation
            // updates the existing row instead of replacing it.
            return oldItem.isSameConversation(newItem);
        }

        public boolean areContentsSame(MessageLast oldItem, MessageLast newItem) {
            Intrinsics.i(oldItem, "oldItem");
            Intrinsics.i(newItem, "newItem");
            // Only sender and type are compared. A change in any other field, with sender and type
            // equal, counts as unchanged and the row is not rebound.
            return oldItem.getFromId() == newItem.getFromId() && oldItem.getType() == newItem.getType();
        }
    };

    public static final class Companion {

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        private Companion() {
        }
    }

    public MessageLastAdapter(boolean child, l_2 callback) {
        super(DIFF_CALLBACK);
        Intrinsics.i(callback, "callback");
        this.child = child;
        this.callback = callback;
    }

    @Override
    public void bindItem(ItemHolder holder, MessageLast item, int position) {
        Intrinsics.i(holder, "holder");
        BaseItemView itemView = holder.getItemView();
        // A holder whose view is not a MessageLastItemUI is silently left unbound instead of
        // throwing.
        MessageLastItemUI messageLastItemUI = itemView instanceof MessageLastItemUI ? (MessageLastItemUI) itemView : null;
        if (messageLastItemUI != null) {
            messageLastItemUI.setMessage(item);
        }
    }

    @Override
    protected ItemHolder createViewHolder(Context context, int viewType) {
        Intrinsics.i(context, "context");
        // child fixes one row layout for the whole adapter. Both layouts receive the same
        // callback.
        return this.child ?
                new ItemHolder(new MessageLastChildItemUI(context, this.callback)) :
                new ItemHolder(new MessageLastAdaultItemUI(context, this.callback));
    }

    @Override
    public long getItemIdOf(MessageLast item) {
        Intrinsics.i(item, "item");
        // The id is built from sender and type. For fromId 5 and type 2 it is 5 * 31 + 2 = 157.
        return Long.hashCode(item.getFromId()) * 31L + item.getType();
    }
}
