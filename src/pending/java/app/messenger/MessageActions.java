/*
 * Callbacks for chat message actions; onRecalled receives only the message id, while each of the
 * others receives the whole Message2.
 */
package app.messenger;

import messenger.model.Message2;

public interface MessageActions {
    void onRecalled(long messageId);

    void onDelete(Message2 message);

    void onEdit(Message2 message);

    void onForward(Message2 message);

    void onPin(Message2 message);

    void onReply(Message2 message);
}
