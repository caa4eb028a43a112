/*
 * Tells Room how to write a MainFooterItem: one INSERT OR REPLACE over fourteen columns, with each
 * field bound to the placeholder at the same position in the column list.
 */
package dao;

import androidx.room.EntityInsertAdapter;

import androidx.sqlite.SQLiteStatement;

import com.norletor.mahak.model.MainFooterItem;

import kotlin.jvm.internal.Intrinsics;

public final class MainFooterItemInsertionAdapter extends EntityInsertAdapter {
    MainFooterItemInsertionAdapter() {
    }

    @Override
    public void bind(SQLiteStatement statement, Object entity) {
        // The cast is unchecked, so any other entity type throws ClassCastException.
        bindEntity(statement, (MainFooterItem) entity);
    }

    @Override
    protected String createQuery() {
        // OR REPLACE deletes a row that clashes on a unique key and writes the new one, so saving
        // the same batch again overwrites it instead of failing.
        return "INSERT OR REPLACE INTO `MainFooterItem` (`id`,`title`,`userId`,`ageGroup`,`type`,`description`,`iconActive`,`iconInactive`,`priority`,`isHome`,`color`,`logo`,`lastChange`,`lang`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    protected void bindEntity(SQLiteStatement statement, MainFooterItem entity) {
        Intrinsics.checkNotNullParameter(statement, "statement");
        Intrinsics.checkNotNullParameter(entity, "entity");
        statement.bindLong(1, entity.getId());
        String title = entity.getTitle();
        // Nullable text fields use bindNull when absent; a null title is stored as SQL NULL, which
        // queryFooterItems reads back as null through isNull.
        if (title == null) {
            statement.bindNull(2);
        } else {
            statement.bindText(2, title);
        }
        statement.bindLong(3, entity.getUserId());
        // ageGroup and lang are bound with bindText directly, with no null branch, matching the
        // unchecked reads in the DAO.
        statement.bindText(4, entity.getAgeGroup());
        statement.bindLong(5, entity.getType());
        String description = entity.getDescription();
        if (description == null) {
            statement.bindNull(6);
        } else {
            statement.bindText(6, description);
        }
        String iconActive = entity.getIconActive();
        if (iconActive == null) {
            statement.bindNull(7);
        } else {
            statement.bindText(7, iconActive);
        }
        String iconInactive = entity.getIconInactive();
        if (iconInactive == null) {
            statement.bindNull(8);
        } else {
            statement.bindText(8, iconInactive);
        }
        statement.bindLong(9, entity.getPriority());
        // isHome and the other int fields are widened to long for bindLong.
        statement.bindLong(10, entity.isHome());
        String color = entity.getColor();
        if (color == null) {
            statement.bindNull(11);
        } else {
            statement.bindText(11, color);
        }
        String logo = entity.getLogo();
        if (logo == null) {
            statement.bindNull(12);
        } else {
            statement.bindText(12, logo);
        }
        statement.bindLong(13, entity.getLastChange());
        statement.bindText(14, entity.getLang());
    }
}
