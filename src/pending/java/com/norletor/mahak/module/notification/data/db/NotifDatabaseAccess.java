package com.norletor.mahak.module.notification.data.db;

import androidx.lifecycle.LiveData;

import app.config.AppConfig2;

import com.norletor.mahak.core.data.model.Action;
import com.norletor.mahak.module.notification.model.Notif;

import gi.Lazy;
import gi.LazyKt;

import li.Continuation;

public final class NotifDatabaseAccess {
    public static final NotifDatabaseAccess instance = new NotifDatabaseAccess();

    /**
     * The database is opened on first access, not at class load, so AppConfig2's context only has
     * to be ready by the first query.
     */
    private static final Lazy databaseLazy = LazyKt.b(NotifDatabaseAccess::buildDatabase);

    private static final NotifDatabase buildDatabase() {
        return NotifDatabase.Companion.getInstance(AppConfig2.instance.getContext());
    }

    private final NotifDatabase getDatabase() { return (NotifDatabase) databaseLazy.getValue(); }

    public final LiveData observeNewVersionNotifs(long lastTime) {
        // The trailing '%' turns the new-version action id into a prefix pattern for the DAO
        // query.
        return getDatabase().getNotifDao().observeNewVersionNotifs(lastTime, Action.NEW_VERSION.getId() + "%");
    }

    public final Object insertNotif(Notif notif, Continuation continuation) {
        return getDatabase().getNotifDao().insertNotif(notif, continuation);
    }

    private NotifDatabaseAccess() {
    }
}
