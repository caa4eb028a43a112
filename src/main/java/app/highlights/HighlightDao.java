/*
 * Declares the suspending operations the app runs against the HighlightEntity table, in the Java
 * form of Kotlin suspend functions: each takes a Continuation and returns Object, which is either
 * the result or the coroutine-suspended marker. Rows are scoped by user and book. A highlight is
 * stored locally under a client id, later receives a server id through updateServerId, and carries
 * an uploaded flag that findNotUploaded reads and updateUploadStatus sets.
 */
package app.highlights;

import androidx.paging.PagingSource;
import com.norletor.mahak.model.BookHighlight;
import java.util.List;
import kotlin.Unit;
import kotlin.coroutines.Continuation;

public interface HighlightDao {

    // Insert multiple highlights

    Object insertAll(List<BookHighlight> highlights, Continuation<? super Unit> continuation);

    // Insert single highlight
    Object insertOne(BookHighlight item,
                     Continuation<? super Long> continuation);

    // Update upload status
    Object updateUploadStatus(long serverId,
                              int isUploaded,
                              Continuation<? super Unit> continuation);

    // Store the id the server gave an uploaded highlight (called by EpubRepository.updateServerId)
    Object updateServerId(long clientId, long serverId, long userId, Continuation<? super Unit> continuation);

    // Get all highlights for a book
    PagingSource<Integer, BookHighlight> observeAllByBook(long userId, long bookId);

    /**
     * Completes with the first row whose page link and both positions equal the arguments, or with
     * null when no row does.
     */
    Object findExact(
            long userId,
            long bookId,
            String pageLink,
            int startPosition,
            int endPosition,
            Continuation<? super BookHighlight> continuation
    );

    /**
     * Completes with the rows on the same page whose start or end position falls inside the
     * inclusive range, or with an empty list.
     */
    Object findOverlapping(
            long userId,
            long bookId,
            String pageLink,
            int startPosition,
            int endPosition,
            Continuation<? super List<BookHighlight>> continuation
    );

    Object deleteByClientId(long userId,
                            long clientId,
                            Continuation<? super Unit> continuation);

    Object findByClientId(long userId,
                          long bookId,
                          long clientId,
                          Continuation<? super BookHighlight> continuation);

    /**
     * Completes with at most limit rows of the user whose uploaded flag is still 0.
     */
    Object findNotUploaded(long userId,
                           int limit,
                           Continuation<? super List<BookHighlight>> continuation);
}
