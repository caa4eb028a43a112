/*
 * Supplies paged media for one fixed time window. Each page request is forwarded to
 * MediaRepository with the stored start and end, plus the requested page and limit.
 */
package app.pages;

import app.media.MediaRepository;
import app.network2.ListLoader;

import kotlin.coroutines.Continuation;

public final class TimeRangeSource extends ListLoader {
   private final long rangeEnd;
   private final long rangeStart;

   public TimeRangeSource(long rangeStart, long rangeEnd) {
      super(0);
      this.rangeStart = rangeStart;
      this.rangeEnd = rangeEnd;
   }

   @Override
   public Object request(int page, int limit, Continuation continuation) {
      return MediaRepository.INSTANCE.fetchMediaPage(this.rangeStart, this.rangeEnd, page, limit, continuation);
   }
}
