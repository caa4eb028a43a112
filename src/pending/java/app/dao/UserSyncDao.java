/*
 * Declares user sync operations: observers that return W_2, keyed either by an M_2 value or by two
 * long ids, and suspending writes that take a Continuation and return Object. The writes insert,
 * save and delete users, save a RelPage of textbooks, and update meta, progress and score for a
 * pair of ids.
 */
package app.dao;

import app.model.RelPage;

import b4.W_2;

import k4.M_2;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public interface UserSyncDao {

  W_2 observeUser(M_2 value);

  W_2 observeTextbooks(M_2 value);

  W_2 observeMeta(M_2 value);

  W_2 observeProgress(long firstId, long secondId);

  W_2 observeScore(long firstId, long secondId);

  Object insertUser(M_2 value, Continuation<? super Unit> continuation);

  Object saveUser(M_2 value, Continuation<? super Unit> continuation);

  Object saveTextbooks(RelPage relPage, Continuation<? super Unit> continuation);

  Object updateMeta(long firstId, long secondId, int value, long longValue, Continuation<? super Unit> continuation);

  Object updateProgress(long firstId, long secondId, int progress, Continuation<? super Unit> continuation);

  Object updateScore(long firstId, long secondId, long score, Continuation<? super Unit> continuation);

  Object deleteUser(M_2 value, Continuation<? super Unit> continuation);
}
