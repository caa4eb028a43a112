/*
 * Common base type for the message adapter's holders, passing the item view straight to
 * BaseViewHolder.
 */
package app.messenger;

import base.BaseItemView;
import app.common.BaseViewHolder;

import wi.Intrinsics;

public abstract class MessageHolder extends BaseViewHolder {
    public MessageHolder(BaseItemView ui) {
        super(ui);
        Intrinsics.i(ui, "ui");
    }
}
