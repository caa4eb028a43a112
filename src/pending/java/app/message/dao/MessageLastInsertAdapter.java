package app.message.dao;

import messenger.model.MessageLast;

import k4.j_2;

import v4.SQLiteStatement;

import wi.Intrinsics;

/**
 * Binds one MessageLast to the 16 placeholders of the statement below. Position n fills the nth
 * column named there, so both lists must change together.
 */
public final class MessageLastInsertAdapter extends j_2<MessageLast> {
    MessageLastInsertAdapter() {
    }

    @Override
    public void a(final SQLiteStatement statement, final MessageLast entity) {
        Intrinsics.i(statement, "statement");
        Intrinsics.i(entity, "entity");
        statement.v(1, entity.getFromId());
        statement.v(2, entity.getClassId());
        statement.v(3, entity.getType());
        // Nullable strings (title, pic, text, hint, act, fileUrl) become SQL NULL. Numeric fields
        // are always bound.
        if (entity.getTitle() == null) {
            statement.w(4);
        } else {
            statement.S(4, entity.getTitle());
        }
        if (entity.getPic() == null) {
            statement.w(5);
        } else {
            statement.S(5, entity.getPic());
        }
        if (entity.getText() == null) {
            statement.w(6);
        } else {
            statement.S(6, entity.getText());
        }
        if (entity.getHint() == null) {
            statement.w(7);
        } else {
            statement.S(7, entity.getHint());
        }
        if (entity.getAct() == null) {
            statement.w(8);
        } else {
            statement.S(8, entity.getAct());
        }
        statement.v(9, entity.getUserRole());
        statement.v(10, entity.getGroupState());
        statement.v(11, entity.getUnreadMessageCount());
        statement.v(12, entity.getFileType());
        if (entity.getFileUrl() == null) {
            statement.w(13);
        } else {
            statement.S(13, entity.getFileUrl());
        }
        // Readers get isOnline back as an int, not as a boolean.
        statement.v(14, entity.isOnline());
        statement.v(15, entity.getCreatedAt());
        statement.v(16, entity.getUpdatedAt());
    }

    @Override
    protected String b() {
        return "INSERT OR REPLACE INTO `MessageLast` (`fromId`,`classId`,`type`,`title`,`pic`,`text`,`hint`,`act`,`userRole`,`groupState`,`unreadMessageCount`,`fileType`,`fileUrl`,`isOnline`,`createdAt`,`updatedAt`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }
}
