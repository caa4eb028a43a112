/*
 * Binds an Account's nine fields to the placeholders of an insert-or-replace statement. Room's
 * EntityInsertAdapter prepares the statement from createQuery and calls bind for each entity that
 * is inserted.
 */
package com.norletor.mahak.core.data.db.user;

import androidx.room.EntityInsertAdapter;

import androidx.sqlite.SQLiteStatement;

import com.norletor.mahak.core.data.model.Account;

public final class AccountInsertionAdapter extends EntityInsertAdapter {
    AccountInsertionAdapter() {
    }

    /**
     * The positions 1 to 9 follow the column order in createQuery. Null parentId and username are
     * bound as SQL NULL, and isSelected is stored as 1 or 0.
     */
    protected void bindAccount(SQLiteStatement statement, Account entity) {
        Account it = entity;
        statement.bindLong(1, it.getId());
        statement.bindLong(2, it.getUserId());
        if (it.getParentId() == null) {
            statement.bindNull(3);
        } else {
            statement.bindLong(3, it.getParentId());
        }
        if (it.getUsername() == null) {
            statement.bindNull(4);
        } else {
            statement.bindText(4, it.getUsername());
        }
        statement.bindText(5, it.getToken());
        statement.bindText(6, it.getRefreshToken());
        statement.bindLong(7, (long) it.getLevel());
        statement.bindLong(8, it.getExpire());
        statement.bindLong(9, (long) (it.isSelected() ? 1 : 0));
    }

    // An id of 0 is stored as NULL so that SQLite assigns a new row id.
    @Override
    protected String createQuery() {
        // OR REPLACE makes a row that collides on a unique key overwrite the existing row instead
        // of failing the insert.
        return "INSERT OR REPLACE INTO `account` (`id`,`userId`,`parentId`,`username`,`token`,`refreshToken`,`level`,`expire`,`isSelected`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)";
    }

    @Override
    public void bind(SQLiteStatement statement, Object entity) {
        // The cast throws ClassCastException if anything other than an Account is passed in.
        bindAccount(statement, (Account) entity);
    }
}
