package app.fenrania;

import kotlinx.coroutines.flow.Flow;

import java.util.List;

import kotlin.coroutines.Continuation;

import app.model.NightStory;

/**
 * Access to stored night stories, scoped by user and language.
 */
public interface FenraNiaDao {
  /**
   * From Java, methods returning Object are suspend functions: the result comes either directly or
   * later through the continuation.
   */
  public Object insert(NightStory story, Continuation continuation);

  public Object insertAll(List stories, Continuation continuation);

  public Object queryPage(long userId, String lang, int limit, int offset, Continuation
   continuation);

  public Object countByLang(long userId, String lang, Continuation continuation);

  public Object deleteByLang(long userId, String lang, Continuation continuation);

  public Object countSelected(long userId, String lang, Continuation continuation);

  public Object querySelectedPage(long userId, String lang, int limit, int offset, Continuation continuation);

  public Object querySelected(long userId, String lang, Continuation continuation);

  /**
   * These flows emit a new count whenever the table changes, not just once.
   */
  public Flow<Integer> observeCount(long userId, String lang);

  public Flow<Integer> observeSelectedCount(long userId, String lang);
}
