/*
 * Binds a Notice's eleven fields to the INSERT OR REPLACE statement that writes notice rows.
 */
package dao;

import com.norletor.mahak.model.Notice;

import androidx.room.EntityInsertAdapter;

import androidx.sqlite.SQLiteStatement;

import kotlin.jvm.internal.Intrinsics;

public final class NoticeInsertionAdapter extends EntityInsertAdapter<Notice> {
    NoticeInsertionAdapter() {
    }

    // A clientId of 0 is stored as NULL so that SQLite assigns a new row id.
    @Override
    protected String createQuery() {
        // OR REPLACE means that when the new values clash with an existing row on a unique key,
        // such as the same clientId, that row is deleted and the new one takes its place.
        // Inserting clientId 5 over a stored row 5 overwrites it, while clientId 0 creates a new
        // row.
        return "INSERT OR REPLACE INTO `Notice` (`clientId`,`serverId`,`userId`,`title`,`description`,`action`,`icon`,`pic`,`isRead`,`createdAt`,`lang`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    protected void bind(SQLiteStatement statement, Notice entity) {
        Intrinsics.checkNotNullParameter(statement, "statement");
        Intrinsics.checkNotNullParameter(entity, "entity");
        statement.bindLong(1, entity.getClientId());
        statement.bindLong(2, entity.getServerId());
        Long userId = entity.getUserId();
        if (userId == null) {
            statement.bindNull(3);
        } else {
            statement.bindLong(3, userId.longValue());
        }
        String title = entity.getTitle();
        if (title == null) {
            statement.bindNull(4);
        } else {
            statement.bindText(4, title);
        }
        String description = entity.getDescription();
        if (description == null) {
            statement.bindNull(5);
        } else {
            statement.bindText(5, description);
        }
        String action = entity.getAction();
        if (action == null) {
            statement.bindNull(6);
        } else {
            statement.bindText(6, action);
        }
        String icon = entity.getIcon();
        if (icon == null) {
            statement.bindNull(7);
        } else {
            statement.bindText(7, icon);
        }
        String pic = entity.getPic();
        if (pic == null) {
            statement.bindNull(8);
        } else {
            statement.bindText(8, pic);
        }
        statement.bindLong(9, entity.isRead());
        statement.bindLong(10, entity.getCreatedAt());
        statement.bindText(11, entity.getLang());
    }
}
