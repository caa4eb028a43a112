/*
 * Process-wide access to user activity storage through the single INSTANCE. The
 * UserActivityDatabase is built from the application context on first use and reused after that.
 * Each method fetches the DAO from that database and forwards its arguments and continuation
 * unchanged.
 */
package com.norletor.mahak.core.data.db.useractivity;

import app.config.AppConfig2;

import com.norletor.mahak.core.data.model.UserActivity;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

public final class UserActivityStore {

    public static final UserActivityStore INSTANCE = new UserActivityStore();

    /**
     * kotlin.lazy defaults to synchronized mode, so createDatabase runs once even when several
     * threads make the first call together.
     */
    private static final Lazy database = LazyKt.lazy(UserActivityStore::createDatabase);

    private UserActivityStore() {
    }

    private  static UserActivityDatabase createDatabase() {
        return UserActivityDatabase.Companion.getDatabase(AppConfig2.instance.getContext());
    }

    private UserActivityDatabase getDatabase(){
        return (UserActivityDatabase) database.getValue();
    }


    /**
     * Removes the row with this id through the DAO's deleteById, which runs a DELETE.
     */
    public final Object deleteById(long activityId, Continuation continuation){
        // The DAO call either suspends or completes the delete, so the DAO result is replaced by
        // Unit.
        Object object = this.getDatabase().getUserActivityDao().deleteById(activityId,continuation );
        // Pass the suspension marker through; otherwise the delete has completed.
        if(object == IntrinsicsKt.getCOROUTINE_SUSPENDED())
            return object;
        return Unit.INSTANCE;
    }


    public final Object getPendingWithoutAction(final int maxNumber, Continuation continuation){
        return getDatabase().getUserActivityDao().getPendingWithoutAction(maxNumber,continuation);
    }


    public final Object getPendingWithAction(final int maxNumber, Continuation continuation){
        return getDatabase().getUserActivityDao().getPendingWithAction(maxNumber,continuation);
    }


    /**
     * Returns whatever saveActivity returns: the written row id or the suspension marker.
     */
    public final Object insert( UserActivity userActivity,Continuation continuation){
        return getDatabase().getUserActivityDao().saveActivity(userActivity,continuation);
    }
}
