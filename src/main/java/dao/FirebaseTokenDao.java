/*
 * Suspending operations on stored Firebase tokens: insert, delete by id, fetch by sender user id,
 * and deleteExpired, which takes a threshold and a limit.
 */
package dao;

import com.norletor.mahak.model.FirebaseToken;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public abstract interface FirebaseTokenDao {
   Object insertToken(FirebaseToken token, Continuation<? super Unit> $completion);

   Object deleteToken(long id, Continuation<? super FirebaseToken> $completion);

   Object getToken(long senderUserId, Continuation<? super FirebaseToken> $completion);

   Object deleteExpired(long threshold, int limit, Continuation<? super Unit> $completion);
}
