package app.database;

import flow.Flow;

import androidx.lifecycle.LiveData;

import com.norletor.mahak.core.data.model.Account;

import java.util.List;

import coroutines.Continuation;

/**
 * Methods ending in a Continuation are suspending calls seen from Java. The others return Flow or
 * LiveData streams.
 */
public interface AccountDao {

    Flow observeAccounts();

    LiveData observeAccountsLive();

    Object getAllAccounts(Continuation continuation);

    Object getAccountCount(Continuation continuation);

    Object getAccountAt(int index, Continuation continuation);

    Object getActiveAccounts(Continuation continuation);

    Object getAccountById(long accountId, Continuation continuation);

    Object insertAccounts(List accounts,
                          Continuation continuation);

    Object insertAccount(Account account,
                         Continuation continuation);

    Object setAccountActive(long accountId,
                            Continuation continuation);

    /**
     * The argument order is new name, email and state, then the id of the account to change.
     */
    Object updateAccount(String name,String email,int accountState,long accountId,
                            Continuation continuation);

    Object deleteAccountById(long accountId,
                             Continuation continuation);

    Object deleteAllAccounts(Continuation continuation);
}
