package app.database;

import flow.Flow;

import androidx.lifecycle.LiveData;

import com.norletor.mahak.core.data.model.UserData;

import java.util.List;

import coroutines.Continuation;

/**
 * Methods ending in a Continuation are suspending calls. Flow and LiveData methods return streams
 * instead of single results.
 */
public interface UserDataDao {

    Flow flowAllUserData();

    Flow flowUserDataByAccount(long accountId);

    Flow flowUserDataEntries();

    LiveData observeUserData();

    LiveData observeUserDataById(long id);

    LiveData observeUserDataFields();

    LiveData observeUserDataElements();

    LiveData observeUserDataByAccount(long accountId);

    LiveData observeUserDataCount();

    Object getUserDataList(Continuation continuation);

    Object countUserData(Continuation continuation);

    Object deleteUserDataByAccount(long accountId,
                                   Continuation continuation);

    /**
     * The id selects the row, and data replaces its stored value.
     */
    Object updateUserDataValue(long id,
                               String data,
                               Continuation continuation);

    Object clearUserData(Continuation continuation);

    Object insertAllUserData(
            List items,
            Continuation continuation
    );

    Object saveUserData(UserData userData, Continuation continuation);
}
