package com.norletor.mahak.core.data.db.useractivity;

import app.config.AppConfig2;

import com.norletor.mahak.core.data.model.UserActivity;

import gi.O_2;
import gi.o_2;
import gi.p_2;

import li.e_2;

/**
 * Process-wide single store; each method forwards to the DAO and returns what the DAO returns for
 * the given continuation.
 */
public final class UserActivityStore {

    public static final UserActivityStore INSTANCE = new UserActivityStore();

    /**
     * createDatabase is handed over as a function, so the application context is read inside it
     * rather than here.
     */
    private static final o_2 database = p_2.b(UserActivityStore::createDatabase);

    private UserActivityStore() {
    }

    private  static UserActivityDatabase createDatabase() {
        return UserActivityDatabase.Companion.buildDatabase(AppConfig2.instance.getContext());
    }

    private UserActivityDatabase getDatabase(){
        return (UserActivityDatabase) database.getValue();
    }


    /**
     * Removes the row with this id through the DAO's loadActivity, which runs a DELETE.
     */
    public final Object deleteById(long activityId, e_2 continuation){
        Object object = this.getDatabase().getUserActivityDao().loadActivity(activityId,continuation );
        // Pass the suspension marker through; otherwise the delete has completed.
        if(object == mi.b_2.g())
            return object;
        return O_2.a;
    }


    /**
     * Yields up to maxNumber rows with state 0 and a NULL actionId, oldest first.
     */
    public final Object getPendingWithoutAction(final int maxNumber, e_2 continuation){
        return getDatabase().getUserActivityDao().deleteActivities(maxNumber,continuation);
    }


    /**
     * Yields up to maxNumber rows with state 0 and a non-NULL actionId, oldest first.
     */
    public final Object getPendingWithAction(final int maxNumber, e_2 continuation){
        return getDatabase().getUserActivityDao().countActivities(maxNumber,continuation);
    }


    public final Object insert( UserActivity userActivity,e_2 continuation){
        return getDatabase().getUserActivityDao().saveActivity(userActivity,continuation);
    }
}
