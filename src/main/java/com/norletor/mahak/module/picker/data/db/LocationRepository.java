/*
 * Singleton entry point to the location database, which is built lazily on first use. It exposes
 * city listings as paging sources and single lookups as suspend calls.
 */
package com.norletor.mahak.module.picker.data.db;

import app.config.AppConfig2;

import androidx.paging.PagingSource;

import kotlin.Lazy;
import kotlin.LazyKt;

import kotlin.coroutines.Continuation;

import kotlin.jvm.internal.Intrinsics;

public final class LocationRepository {
    public static final LocationRepository instance = new LocationRepository();

    /**
     * Built once, on first access, with AppConfig2's context, which must be set by then.
     */
    private static final Lazy databaseLazy = LazyKt.lazy(LocationRepository::buildDatabase);

    private static final LocationDatabase buildDatabase() {
        return LocationDatabase.Companion.getDatabase(AppConfig2.instance.getContext());
    }

    private final LocationDatabase getDatabase() { return (LocationDatabase) databaseLazy.getValue(); }

    public final PagingSource observeAllLocations() {
        return getDatabase().getLocationDao().getAllCities();
    }

    public final PagingSource observeSearchLocations(String query) {
        Intrinsics.checkNotNullParameter(query, "query");
        // The trailing % is the SQL LIKE wildcard, so a LIKE match on it finds values starting
        // with query; an empty query gives % alone.
        return this.getDatabase().getLocationDao().searchCities(query + "%");
    }

    /**
     * Suspend bridge: the returned Object is either the lookup result or the coroutine suspension
     * marker.
     */
    public final Object findLocation(long id, Continuation continuation) {
        return getDatabase().getLocationDao().getCity(id, continuation);
    }

    private LocationRepository() {
    }
}
