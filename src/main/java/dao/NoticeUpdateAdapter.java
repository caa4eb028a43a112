/*
 * Binds a Notice to an UPDATE OR REPLACE that rewrites every column of the row whose clientId
 * equals the entity's own.
 */
package dao;

import com.norletor.mahak.model.Notice;

import androidx.room.EntityDeleteOrUpdateAdapter;

import androidx.sqlite.SQLiteStatement;

import kotlin.jvm.internal.Intrinsics;

public final class NoticeUpdateAdapter extends EntityDeleteOrUpdateAdapter<Notice> {
    NoticeUpdateAdapter() {
    }

    @Override
    protected String createQuery() {
        // There are twelve placeholders: eleven SET values, then the WHERE clientId. Unlike the
        // insert, no nullif is applied, so clientId 0 only matches a row actually stored with id
        // 0. OR REPLACE deletes any other row that the new values would clash with on a unique
        // key.
        return "UPDATE OR REPLACE `Notice` SET `clientId` = ?,`serverId` = ?,`userId` = ?,`title` = ?,`description` = ?,`action` = ?,`icon` = ?,`pic` = ?,`isRead` = ?,`createdAt` = ?,`lang` = ? WHERE `clientId` = ?";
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
        // Repeats the clientId from position 1, so the row keeps its key while its other columns
        // are overwritten.
        statement.bindLong(12, entity.getClientId());
    }
}
