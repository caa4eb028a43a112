/*
 * Data access contract for stored accounts, with observation as a Flow or as LiveData and
 * suspend-style queries and writes. Each method taking a Continuation is a Kotlin suspend function
 * seen from Java: it returns its result directly or returns a suspension marker and resumes the
 * continuation later. Inserts come singly or as a whole list, and updates, activation and deletes
 * are keyed by accountId.
 */
package app.database;

import kotlinx.coroutines.flow.Flow;

import androidx.lifecycle.LiveData;

import com.norletor.mahak.core.data.model.Account;

import java.util.List;

import kotlin.coroutines.Continuation;

public interface AccountDao {

    Flow<Account> observeAccounts();

    LiveData<Account> observeAccountsLive();

    Object getAllAccounts(Continuation<? super Account> continuation);

    Object getAccountCount(Continuation<? super String> continuation);

    Object getAccountAt(int index, Continuation continuation);

    Object getActiveAccounts(Continuation continuation);

    Object getAccountById(long accountId, Continuation continuation);

    Object insertAccounts(List<Account> accounts,
                          Continuation continuation);

    Object insertAccount(Account account,
                         Continuation continuation);

    Object setAccountActive(long accountId,
                            Continuation continuation);

    Object updateAccount(String name,String email,int accountState,long accountId,
                            Continuation continuation);

    Object deleteAccountById(long accountId,
                             Continuation<? super Account> continuation);

    Object deleteAllAccounts(Continuation<? super Long> continuation);
}
