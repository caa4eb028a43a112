/*
 * Paging loader bound to one classId and sessionId that fetches content pages for the session and
 * sets the current app language on every tag of each Content. It passes pages to SchoolRepository
 * through markReadForRefresh on a refresh and markRead otherwise; no user id is set here.
 */
package paging;

import app.content.model2.Content;
import app.content.model2.Tag;
import app.network2.PagingLoader;
import app.prefs.AppPrefs;
import app.remote.ServiceGateway;
import com.norletor.mahak.module.school.data.db.SchoolRepository;
import java.util.Iterator;
import java.util.List;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

public final class MarkReadOp extends PagingLoader {
   private final long classId;
   private final long sessionId;

   public MarkReadOp(long classId, long sessionId) {
      super(0);
      this.classId = classId;
      this.sessionId = sessionId;
   }

   @Override
   public Object onRefreshLoaded(int offset, List list, Continuation $completion) {
      Object result = SchoolRepository.INSTANCE.markReadForRefresh(this.classId, this.sessionId, list, $completion);
      // The COROUTINE_SUSPENDED marker is passed back as is so the caller resumes later; a
      // finished call yields Unit.
      return result == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? result : Unit.INSTANCE;
   }

   @Override
   public Object fetchPage(int limit, int offset, Continuation $completion) {
      // The first parameter is the limit and the second the offset, and they reach fetchContents
      // as offset then limit.
      return ServiceGateway.INSTANCE.fetchContents(this.sessionId, offset, limit, $completion);
   }

   @Override
   public Object cacheItems(List list, Continuation $completion) {
      // The language is read once per call, so every tag in the batch gets the same value.
      String lang = AppPrefs.INSTANCE.getLang();
      Iterator iterator = list.iterator();

      while(iterator.hasNext()) {
         Iterable tags = ((Content)iterator.next()).getTags();
         // Content without tags is skipped, and an empty tag list never enters the inner loop.
         if (tags != null) {
            Iterator tagIterator = tags.iterator();

            while(tagIterator.hasNext()) {
               ((Tag)tagIterator.next()).setLang(lang);
            }
         }
      }

      return Unit.INSTANCE;
   }

   @Override
   public Object onPageLoaded(int offset, List list, Continuation $completion) {
      Object result = SchoolRepository.INSTANCE.markRead(this.classId, this.sessionId, list, $completion);
      return result == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? result : Unit.INSTANCE;
   }
}
