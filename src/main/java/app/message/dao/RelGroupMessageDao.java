/*
 * Declares suspending operations that add and remove group-to-message links, identified by group
 * id and message id.
 */
package app.message.dao;

import messenger.model.MessageRelation;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

public interface RelGroupMessageDao {
    Object deleteByGroupId(long groupId, Continuation<? super Unit> $completion);

    Object insert(MessageRelation rel, Continuation<? super Unit> $completion);

    Object deleteByGroupAndMessage(long groupId, long messageId, Continuation<? super Unit> $completion);
}
