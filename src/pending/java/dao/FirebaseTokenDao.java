package dao;

import com.norletor.mahak.model.FirebaseToken;

import kotlin.coroutines.Continuation;

/**
 * Each method ends in a Continuation, so each is a Kotlin suspend function.
 */
public abstract interface FirebaseTokenDao {
   Object insertToken(FirebaseToken token, Continuation $completion);

   Object deleteToken(long id, Continuation $completion);

   Object getToken(long senderUserId, Continuation $completion);

   Object deleteExpired(long threshold, int limit, Continuation $completion);
}
