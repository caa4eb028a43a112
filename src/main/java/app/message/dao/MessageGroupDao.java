/*
 * Declares suspending reads, an observable stream and an upsert for one MessageGroup selected by
 * its numeric id.
 */
package app.message.dao;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

import messenger.model.MessageGroup;

public interface MessageGroupDao {
    Flow<MessageGroup> observeGroup(long groupId);

    Object getGroup(long groupId, Continuation<? super MessageGroup> $completion);

    Object upsert(MessageGroup group, Continuation<? super Unit> $completion);
}
