/*
 * Declares suspending reads and writes over NightStory rows, each scoped to one user id and one
 * language, plus two Flow counters that keep emitting as the data changes. Methods that take a
 * Continuation are Kotlin suspend functions as seen from Java.
 */
package app.fenrania;

import kotlinx.coroutines.flow.Flow;

import java.util.List;

import kotlin.coroutines.Continuation;

import app.model.NightStory;

/**
 * Access to stored night stories, scoped by user and language.
 */
public interface FenraNiaDao {
  public Object insert(NightStory story, Continuation<? super kotlin.Unit> continuation);

  public Object insertAll(List<NightStory> stories, Continuation<? super kotlin.Unit> continuation);

  /**
   * limit and offset page the results, and offset counts the rows skipped, so page n of size s
   * uses offset n times s.
   */
  public Object queryPage(long userId, String lang, int limit, int offset, Continuation<? super List<NightStory>>
   continuation);

  public Object countByLang(long userId, String lang, Continuation<? super Integer> continuation);

  public Object deleteByLang(long userId, String lang, Continuation<? super kotlin.Unit> continuation);

  public Object countSelected(long userId, String lang, Continuation<? super Integer> continuation);

  public Object querySelectedPage(long userId, String lang, int limit, int offset, Continuation<? super List<NightStory>> continuation);

  public Object querySelected(long userId, String lang, Continuation<? super List<NightStory>> continuation);

  public Flow<Integer> observeCount(long userId, String lang);

  public Flow<Integer> observeSelectedCount(long userId, String lang);
}
