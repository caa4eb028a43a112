/*
 * Writes MessageLast objects into the MessageLast table for MessageDaoImpl.insertLastMessages.
 * Room prepares the statement from createQuery and calls bind once per entity, so the sixteen bind
 * positions must stay in step with the sixteen columns listed there. Nullable text fields are
 * bound as SQL NULL when absent, and number fields are bound as longs.
 */
package app.message.dao;

import messenger.model.MessageLast;

import androidx.room.EntityInsertAdapter;

import androidx.sqlite.SQLiteStatement;

import kotlin.jvm.internal.Intrinsics;

public final class MessageLastInsertAdapter extends EntityInsertAdapter<MessageLast> {
    /**
     * Package-private; MessageDaoImpl creates the one instance it uses in its constructor.
     */
    MessageLastInsertAdapter() {
    }

    @Override
    public void bind(final SQLiteStatement statement, final MessageLast entity) {
        Intrinsics.checkNotNullParameter(statement, "statement");
        Intrinsics.checkNotNullParameter(entity, "entity");
        // Positions 1 to 3 are fromId, classId and type, the first three columns of the insert.
        statement.bindLong(1, entity.getFromId());
        statement.bindLong(2, entity.getClassId());
        statement.bindLong(3, entity.getType());
        if (entity.getTitle() == null) {
            statement.bindNull(4);
        } else {
            statement.bindText(4, entity.getTitle());
        }
        if (entity.getPic() == null) {
            statement.bindNull(5);
        } else {
            statement.bindText(5, entity.getPic());
        }
        if (entity.getText() == null) {
            statement.bindNull(6);
        } else {
            statement.bindText(6, entity.getText());
        }
        if (entity.getHint() == null) {
            statement.bindNull(7);
        } else {
            statement.bindText(7, entity.getHint());
        }
        if (entity.getAct() == null) {
            statement.bindNull(8);
        } else {
            statement.bindText(8, entity.getAct());
        }
        // These int fields are widened to long for binding, without loss.
        statement.bindLong(9, entity.getUserRole());
        statement.bindLong(10, entity.getGroupState());
        statement.bindLong(11, entity.getUnreadMessageCount());
        statement.bindLong(12, entity.getFileType());
        if (entity.getFileUrl() == null) {
            statement.bindNull(13);
        } else {
            statement.bindText(13, entity.getFileUrl());
        }
        // isOnline is an int and is stored unchanged, the same int the paging queries read back.
        statement.bindLong(14, entity.isOnline());
        statement.bindLong(15, entity.getCreatedAt());
        statement.bindLong(16, entity.getUpdatedAt());
    }

    @Override
    protected String createQuery() {
        // A row that collides on a unique or primary-key constraint is replaced instead of
        // rejected; which columns form that key depends on the table definition.
        return "INSERT OR REPLACE INTO `MessageLast` (`fromId`,`classId`,`type`,`title`,`pic`,`text`,`hint`,`act`,`userRole`,`groupState`,`unreadMessageCount`,`fileType`,`fileUrl`,`isOnline`,`createdAt`,`updatedAt`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }
}
