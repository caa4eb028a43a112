/*
 * Data access contract for stored user data, exposing observation through Flow and LiveData, some
 * filtered by account or id, along with suspend-style reads, counts, inserts, updates and deletes.
 * Methods taking a Continuation are Kotlin suspend functions seen from Java: each returns its
 * result directly or a suspension marker and resumes the continuation later. Deletes are either
 * per account or clear everything.
 */
package app.database;

import kotlinx.coroutines.flow.Flow;

import androidx.lifecycle.LiveData;

import com.norletor.mahak.core.data.model.UserData;
import com.norletor.mahak.model.UserAccount;

import java.util.List;

import kotlin.coroutines.Continuation;

public interface UserDataDao {

    Flow<UserData> flowAllUserData();

    Flow<UserData> flowUserDataByAccount(long accountId);

    Flow<String> flowUserDataEntries();

    LiveData<UserData> observeUserData();

    LiveData<UserData> observeUserDataById(long id);

    LiveData<String> observeUserDataFields();

    LiveData<UserAccount> observeUserDataElements();

    LiveData<List<UserAccount>> observeUserDataByAccount(long accountId);

    LiveData<List<UserAccount>> observeUserDataCount();

    Object getUserDataList(Continuation<? super UserData> continuation);

    Object countUserData(Continuation<? super String> continuation);

    Object deleteUserDataByAccount(long accountId,
                                   Continuation continuation);

    Object updateUserDataValue(long id,
                               String data,
                               Continuation continuation);

    Object clearUserData(Continuation continuation);

    Object insertAllUserData(
            List<UserData> items,
            Continuation continuation
    );

    Object saveUserData(UserData userData, Continuation continuation);
}
