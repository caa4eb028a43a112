package com.norletor.mahak.module.picker.data.db;

import app.config.AppConfig2;

import b4.W_2;

import gi.Lazy;
import gi.LazyKt;

import li.Continuation;

import wi.Intrinsics;

public final class LocationRepository {
    public static final LocationRepository instance = new LocationRepository();

    /**
     * The database is opened lazily on first access, not when the class loads.
     */
    private static final Lazy databaseLazy = LazyKt.b(LocationRepository::buildDatabase);

    private static final LocationDatabase buildDatabase() {
        return LocationDatabase.Companion.getInstance(AppConfig2.instance.getContext());
    }

    private final LocationDatabase getDatabase() { return (LocationDatabase) databaseLazy.getValue(); }

    public final W_2 observeAllLocations() {
        return getDatabase().getLocationDao().observeAll();
    }

    public final W_2 observeSearchLocations(String query) {
        Intrinsics.i(query, "query");
        // The appended '%' makes this a prefix match, so "ab" finds "abc" but not "cab".
        return this.getDatabase().getLocationDao().observeSearch(query + "%");
    }

    public final Object findLocation(long id, Continuation continuation) {
        return getDatabase().getLocationDao().findLocation(id, continuation);
    }

    private LocationRepository() {
    }
}
