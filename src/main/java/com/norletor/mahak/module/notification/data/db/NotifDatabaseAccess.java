/*
 * Singleton access point to the notification database: it builds the database lazily on first use
 * and forwards observation and insertion calls to its DAO.
 */
package com.norletor.mahak.module.notification.data.db;

import androidx.lifecycle.LiveData;

import app.config.AppConfig2;

import com.norletor.mahak.core.data.model.Action;
import com.norletor.mahak.module.notification.model.Notif;

import kotlin.Lazy;
import kotlin.LazyKt;

import kotlin.coroutines.Continuation;

public final class NotifDatabaseAccess {
    public static final NotifDatabaseAccess instance = new NotifDatabaseAccess();

    /**
     * Kotlin's default lazy is synchronized, so the database is built once, on the first DAO call,
     * and AppConfig2 must already hold a context by then.
     */
    private static final Lazy databaseLazy = LazyKt.lazy(NotifDatabaseAccess::buildDatabase);

    private static final NotifDatabase buildDatabase() {
        return NotifDatabase.Companion.buildDatabase(AppConfig2.instance.getContext());
    }

    private final NotifDatabase getDatabase() { return (NotifDatabase) databaseLazy.getValue(); }

    public final LiveData observeNewVersionNotifs(long lastTime) {
        // The trailing % is the SQL LIKE wildcard for any following characters, and the id plus
        // wildcard is passed to the DAO as the pattern.
        return getDatabase().notifDao().observeNotif(lastTime, Action.NEW_VERSION.getId() + "%");
    }

    public final Object insertNotif(Notif notif, Continuation continuation) {
        return getDatabase().notifDao().insertNotif(notif, continuation);
    }

    private NotifDatabaseAccess() {
    }
}
