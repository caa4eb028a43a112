/*
 * Declares the message store's operations: writes and single reads take a Continuation and return
 * Object in suspend style, while paging reads return a PagingSource with Integer keys.
 * MessageDaoImpl implements each of them on a Room database.
 */
package app.message.dao;

import androidx.paging.PagingSource;

import kotlin.Unit;

import java.util.List;

import kotlin.coroutines.Continuation;

import messenger.model.Message;
import messenger.model.MessageLast;

public interface MessageDao {
    Object insertMessages(List<Message> messages, Continuation<? super Unit> $completion);

    Object insertLastMessages(List<MessageLast> messages, Continuation<? super Unit> $completion);

    PagingSource<Integer, Message> getGroupMessages(long groupId);

    PagingSource<Integer, MessageLast> getLastMessages(long classId, int type);

    PagingSource<Integer, MessageLast> searchLastMessages(long classId, int type, String query);

    Object updateMessage(Message message, Continuation<? super Unit> $completion);

    /**
     * Completes with null when no row has that id.
     */
    Object getMessage(long id, Continuation<? super Message> $completion);

    Object deleteGroupMessages(long groupId, Continuation<? super Unit> $completion);

    Object deleteMessage(long id, Continuation<? super Unit> $completion);

    Object deleteLastMessages(long classId, int type, Continuation<? super Unit> $completion);

}
