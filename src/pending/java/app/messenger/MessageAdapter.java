/*
 * Shows a chat thread as a list of ResultEvent items, which are either message events or Persian
 * date separators. The override i picks a view type for each item: a message's kind and attachment
 * type choose a base code from 0 to 8, own messages use that code plus 30, and date events use
 * 150. onCreateItemHolder turns a code back into a UI, choosing the Child UI classes when mine is
 * true and the other set otherwise, and wraps it in a holder; bindItem then casts that holder to
 * fill it. Every message UI shares the same callback, and every video holder shares the same
 * livePlayer.
 */
package app.messenger;

import android.content.Context;

import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.DiffUtil;

import adapter.BaseListAdapter;
import app.common.BaseViewHolder;
import app.config.AttrIds;
import app.messenger2.MessageViewHolder;

import com.norletor.mahak.core.data.model.UserData;
import com.norletor.mahak.module.messenger.ui.view.ItemMessageSeparatorUI;
import com.norletor.mahak.module.messenger.ui.view.ItemMessageUI;
import com.norletor.mahak.module.messenger.ui.view.MessageActionListener;
import com.norletor.mahak.module.messenger.ui.view.adault.ItemMessageDateSeparatorAdaultUI;
import com.norletor.mahak.module.messenger.ui.view.adault.ItemMessageFileUI;
import com.norletor.mahak.module.messenger.ui.view.adault.ItemMessageGifUI;
import com.norletor.mahak.module.messenger.ui.view.adault.ItemMessageImageUI;
import com.norletor.mahak.module.messenger.ui.view.adault.ItemMessageStickerUI;
import com.norletor.mahak.module.messenger.ui.view.adault.ItemMessageTextUI;
import com.norletor.mahak.module.messenger.ui.view.adault.ItemMessageVideoUI;
import com.norletor.mahak.module.messenger.ui.view.adault.ItemMessageVoiceUI;
import com.norletor.mahak.module.messenger.ui.view.child.ItemMessageChildFileUI;
import com.norletor.mahak.module.messenger.ui.view.child.ItemMessageChildGifUI;
import com.norletor.mahak.module.messenger.ui.view.child.ItemMessageChildImageUI;
import com.norletor.mahak.module.messenger.ui.view.child.ItemMessageChildStickerUI;
import com.norletor.mahak.module.messenger.ui.view.child.ItemMessageChildTextUI;
import com.norletor.mahak.module.messenger.ui.view.child.ItemMessageChildVideoUI;
import com.norletor.mahak.module.messenger.ui.view.child.ItemMessageChildVoiceUI;
import com.norletor.mahak.module.messenger.ui.view.child.ItemMessageDateSeparatorChildUI;

import message.event.ResultEvent;

import messenger.model.Message2;

import wi.DefaultConstructorMarker;
import wi.Intrinsics;

public final class MessageAdapter extends BaseListAdapter {
    public static final Companion INSTANCE = new Companion(null);
    /**
     * One static diff callback is shared by every adapter instance; it holds no state.
     */
    private static final MessageDiffCallback diffCallback = new MessageDiffCallback();
    private final MessageActionListener callback;
    /**
     * Null until setCurrentUser is called; bindItem passes whatever value is present to each
     * message holder, so setting it after rows are bound affects only later binds.
     */
    private UserData currentUser;
    /**
     * Handed to every VideoMessagePresenter this adapter creates, so all video rows share one
     * instance.
     */
    private final MutableLiveData livePlayer;
    /**
     * Chooses the Child UI classes when true and the non-Child ones when false, for every row,
     * date separators included.
     */
    private final boolean mine;

    private final MessageHolder createPlayerHolder(ItemMessageUI ui) {
        // Only codes 4 and 34 reach this, so only video rows get a VideoMessagePresenter.
        return new VideoMessagePresenter(ui, this.livePlayer);
    }

    private final MessageHolder createMessageHolder(ItemMessageUI ui) {
        return new MessageViewHolder(ui);
    }

    private final MessageHolder createSeparatorHolder(ItemMessageSeparatorUI ui) {
        return new SeparatorMessagePresenter(ui);
    }

    public final void setCurrentUser(UserData userData) {
        this.currentUser = userData;
    }

    private static final class MessageDiffCallback extends DiffUtil.ItemCallback {
        /**
         * a and b forward to the typed areItemsTheSame and areContentsTheSame after casting, so
         * every list item must be a ResultEvent.
         */
        @Override
        public boolean a(Object oldItem, Object newItem) {
            return areItemsTheSame((ResultEvent) oldItem, (ResultEvent) newItem);
        }

        @Override
        public boolean b(Object oldItem, Object newItem) {
            return areContentsTheSame((ResultEvent) oldItem, (ResultEvent) newItem);
        }

        public boolean areItemsTheSame(ResultEvent oldItem, ResultEvent newItem) {
            Intrinsics.i(oldItem, "oldItem");
            Intrinsics.i(newItem, "newItem");
            // Two message events match when their Message2 objects are equal by equals; a message
            // against a date event, or any other mix of kinds, fails both checks and gives false.
            if ((oldItem instanceof ResultEvent.MessageEvent) && (newItem instanceof ResultEvent.MessageEvent) && ((ResultEvent.MessageEvent) oldItem).getMessage().equals(((ResultEvent.MessageEvent) newItem).getMessage())) {
                return true;
            }
            return (oldItem instanceof ResultEvent.PersianDateEvent) && (newItem instanceof ResultEvent.PersianDateEvent) && Intrinsics.d(((ResultEvent.PersianDateEvent) oldItem).getPersianDate(), ((ResultEvent.PersianDateEvent) newItem).getPersianDate());
        }

        public boolean areContentsTheSame(ResultEvent oldItem, ResultEvent newItem) {
            Intrinsics.i(oldItem, "oldItem");
            Intrinsics.i(newItem, "newItem");
            // Here message events match on an equal getId alone, whatever else in the message
            // differs; date events are checked the same way as in areItemsTheSame.
            if ((oldItem instanceof ResultEvent.MessageEvent) && (newItem instanceof ResultEvent.MessageEvent) && ((ResultEvent.MessageEvent) oldItem).getMessage().getId() == ((ResultEvent.MessageEvent) newItem).getMessage().getId()) {
                return true;
            }
            return (oldItem instanceof ResultEvent.PersianDateEvent) && (newItem instanceof ResultEvent.PersianDateEvent) && Intrinsics.d(((ResultEvent.PersianDateEvent) oldItem).getPersianDate(), ((ResultEvent.PersianDateEvent) newItem).getPersianDate());
        }
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }

    public MessageAdapter(boolean z, MessageActionListener callback, MutableLiveData livePlayer) {
        super(diffCallback);
        Intrinsics.i(callback, "callback");
        Intrinsics.i(livePlayer, "livePlayer");
        this.mine = z;
        this.callback = callback;
        this.livePlayer = livePlayer;
    }

    @Override
    protected int getItemAttr() {
        return AttrIds.messageItem;
    }

    @Override
    public long itemIdOf(Object data) {
        return getItemStableId((ResultEvent) data);
    }

    /**
     * Casts both arguments, so BaseListAdapter must hand over a MessageHolder and a ResultEvent.
     */
    @Override
    public void onBindItem(BaseViewHolder holder, Object data, int position) {
        bindItem((MessageHolder) holder, (ResultEvent) data, position);
    }

    public long getItemStableId(ResultEvent item) {
        Intrinsics.i(item, "item");
        // Returns -1 for every item, so itemIdOf gives all rows the same id.
        return -1L;
    }

    public void bindItem(MessageHolder holder, ResultEvent data, int position) {
        Intrinsics.i(holder, "holder");
        // Relies on the holder built for this item's view type: message events cast it to
        // MessageViewHolder and date events to SeparatorMessagePresenter, so a holder of another
        // class throws ClassCastException; events of any other type leave the holder unbound.
        if (data instanceof ResultEvent.MessageEvent) {
            ((MessageViewHolder) holder).bind(((ResultEvent.MessageEvent) data).getMessage(), position, this.currentUser);
            return;
        }
        if (data instanceof ResultEvent.PersianDateEvent) {
            ((SeparatorMessagePresenter) holder).bind(((ResultEvent.PersianDateEvent) data).getPersianDate());
        }
    }

    // View types 0-8 and their flagged variants 30-38 map to message UIs; 150 is the date separator.
    @Override
    protected MessageHolder onCreateItemHolder(Context context, int viewType) {
        Intrinsics.i(context, "context");
        // Code 150 skips both switches and falls through to the separator holder at the end.
        if (viewType != 150) {
            switch (viewType) {
                case 0:
                    // Codes 0, 3 and 8 all build the text UI, so plain text, audio and poll
                    // messages share one layout.
                    return this.mine ? createMessageHolder(new ItemMessageChildTextUI(context, false, this.callback)) : createMessageHolder(new ItemMessageTextUI(context, false, this.callback));
                case 1:
                    return this.mine ? createMessageHolder(new ItemMessageChildImageUI(context, false, this.callback)) : createMessageHolder(new ItemMessageImageUI(context, false, this.callback));
                case 2:
                    return this.mine ? createMessageHolder(new ItemMessageChildVoiceUI(context, false, this.callback)) : createMessageHolder(new ItemMessageVoiceUI(context, false, this.callback));
                case 3:
                    return this.mine ? createMessageHolder(new ItemMessageChildTextUI(context, false, this.callback)) : createMessageHolder(new ItemMessageTextUI(context, false, this.callback));
                case 4:
                    return this.mine ? createPlayerHolder(new ItemMessageChildVideoUI(context, false, this.callback)) : createPlayerHolder(new ItemMessageVideoUI(context, false, this.callback));
                case 5:
                    return this.mine ? createMessageHolder(new ItemMessageChildFileUI(context, false, this.callback)) : createMessageHolder(new ItemMessageFileUI(context, false, this.callback));
                case 6:
                    return this.mine ? createMessageHolder(new ItemMessageChildGifUI(context, false, this.callback)) : createMessageHolder(new ItemMessageGifUI(context, false, this.callback));
                case 7:
                    return this.mine ? createMessageHolder(new ItemMessageChildStickerUI(context, false, this.callback)) : createMessageHolder(new ItemMessageStickerUI(context, false, this.callback));
                case 8:
                    return this.mine ? createMessageHolder(new ItemMessageChildTextUI(context, false, this.callback)) : createMessageHolder(new ItemMessageTextUI(context, false, this.callback));
                default:
                    switch (viewType) {
                        case 30:
                            // From here on the UI receives true, matching the own-message codes 30
                            // to 38 that i produces.
                            return this.mine ? createMessageHolder(new ItemMessageChildTextUI(context, true, this.callback)) : createMessageHolder(new ItemMessageTextUI(context, true, this.callback));
                        case 31:
                            return this.mine ? createMessageHolder(new ItemMessageChildImageUI(context, true, this.callback)) : createMessageHolder(new ItemMessageImageUI(context, true, this.callback));
                        case 32:
                            return this.mine ? createMessageHolder(new ItemMessageChildVoiceUI(context, true, this.callback)) : createMessageHolder(new ItemMessageVoiceUI(context, true, this.callback));
                        case 33:
                            return this.mine ? createMessageHolder(new ItemMessageChildTextUI(context, true, this.callback)) : createMessageHolder(new ItemMessageTextUI(context, true, this.callback));
                        case 34:
                            return this.mine ? createPlayerHolder(new ItemMessageChildVideoUI(context, true, this.callback)) : createPlayerHolder(new ItemMessageVideoUI(context, true, this.callback));
                        case 35:
                            return this.mine ? createMessageHolder(new ItemMessageChildFileUI(context, true, this.callback)) : createMessageHolder(new ItemMessageFileUI(context, true, this.callback));
                        case 36:
                            return this.mine ? createMessageHolder(new ItemMessageChildGifUI(context, true, this.callback)) : createMessageHolder(new ItemMessageGifUI(context, true, this.callback));
                        case 37:
                            return this.mine ? createMessageHolder(new ItemMessageChildStickerUI(context, true, this.callback)) : createMessageHolder(new ItemMessageStickerUI(context, true, this.callback));
                        case 38:
                            return this.mine ? createMessageHolder(new ItemMessageChildTextUI(context, true, this.callback)) : createMessageHolder(new ItemMessageTextUI(context, true, this.callback));
                        default:
                            // Any code not listed, including a value from super.i, falls back to a
                            // text UI built with false.
                            return this.mine ? createMessageHolder(new ItemMessageChildTextUI(context, false, this.callback)) : createMessageHolder(new ItemMessageTextUI(context, false, this.callback));
                    }
            }
        }
        // Reached only for 150; mine picks ItemMessageDateSeparatorChildUI or
        // ItemMessageDateSeparatorAdaultUI.
        return this.mine ? createSeparatorHolder(new ItemMessageDateSeparatorChildUI(context)) : createSeparatorHolder(new ItemMessageDateSeparatorAdaultUI(context));
    }

    @Override
    public int i(int position) {
        ResultEvent d = (ResultEvent) O(position);
        // Events that are neither message nor date events take their code from super.i.
        if (!(d instanceof ResultEvent.MessageEvent)) {
            if (d instanceof ResultEvent.PersianDateEvent) {
                return 150;
            }
            return super.i(position);
        }
        ResultEvent.MessageEvent messageEvent = (ResultEvent.MessageEvent) d;
        Message2 message = messageEvent.getMessage();
        // getKind must not return null, because a switch on a null String throws
        // NullPointerException.
        String m = message.getKind();
        switch (m) {
            case "message":
                Message2.Attachment attachment = message.getAttachment();
                // A missing attachment gives a null type, which skips the inner switch and yields
                // the plain text code.
                String type = attachment != null ? attachment.getType() : null;
                if (type != null) {
                    // Example: an own message with a "pic" attachment yields 31, which
                    // onCreateItemHolder turns into an image UI built with true; "audio" maps to 3
                    // or 33, which are built as text UIs.
                    switch (type) {
                        case "gif":
                            return messageEvent.isOwn() ? 36 : 6;
                        case "pic":
                            return messageEvent.isOwn() ? 31 : 1;
                        case "file":
                            return messageEvent.isOwn() ? 35 : 5;
                        case "audio":
                            return messageEvent.isOwn() ? 33 : 3;
                        case "video":
                            return messageEvent.isOwn() ? 34 : 4;
                        case "voice":
                            return messageEvent.isOwn() ? 32 : 2;
                        default:
                            // Unrecognised attachment types fall through to the text code 0 or 30.
                            break;
                    }
                }
                return messageEvent.isOwn() ? 30 : 0;
            case "sticker":
                return messageEvent.isOwn() ? 37 : 7;
            case "poll":
                return messageEvent.isOwn() ? 38 : 8;
            default:
                // Kinds other than message, sticker and poll take their code from super.i, which
                // onCreateItemHolder maps to the fallback text UI unless it matches a listed code.
                return super.i(position);
        }
    }
}
