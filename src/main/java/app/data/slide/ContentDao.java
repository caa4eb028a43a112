/*
 * Declares data-access operations over page items, user page data, Page records and PageSeen
 * records. Most methods use the compiled form of Kotlin suspend functions: they return Object and
 * take a Continuation whose type argument is the real result. observeItems and observeUserItems
 * return LiveData, and streamItem and streamUserItems return Flow; these four take no Continuation
 * and hand back a holder the caller reads or collects. No implementation appears here, so what
 * each query matches is defined wherever the interface is implemented.
 */
package app.data.slide;

import androidx.lifecycle.LiveData;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;

import app.page.model.Page;
import app.page.model.PageElement;
import app.page.model.PageItem;
import kotlin.Unit;
import app.page.model.PageSeen;

import java.util.List;

public interface ContentDao {

    /**
     * A suspend call that resumes with a List of PageItem; hasMedia is passed as an int, not a
     * boolean.
     */
    Object insertItem(int itemId, long groupId, long authorId, String header, int commentCount, int hasMedia, Continuation<? super List<PageItem>> continuation);

    /**
     * Resumes with a PageSeen, not Unit, so the caller gets a record back from the delete.
     */
    Object deleteItem(int itemId, Continuation<? super PageSeen> continuation);

    Object insertItems(List<PageItem> items, Continuation<? super Unit> continuation);

    Object updateItem(int itemId, long groupId, long authorId, String header, Continuation<? super Unit> continuation);

    /**
     * Unlike updateItem with the same parameters, this one resumes with a PageElement.
     */
    Object saveItem(int itemId, long groupId, long authorId, String header, Continuation<? super PageElement> continuation);

    Object upsertUserData(PageElement userdata, Continuation<? super Unit> continuation);

    /**
     * Called without a coroutine; the LiveData holds a List of PageElement for the given offset,
     * limit, position string, user and language.
     */
    LiveData<List<PageElement>> observeItems(int offset, long limit, String itemPos, int userId, int lang);

    Object insertUserItem(long itemId, String userGuid, int itemPos, long limit, Continuation<? super Page> continuation);

    Object insertRecord(PageSeen seen, Continuation<? super Unit> continuation);

    LiveData<Page> observeUserItems(long itemId, String userGuid, int itemPos, long limit);

    Object removeItem(int offset, long limit, String itemPos, Continuation<? super Unit> continuation);

    /**
     * The Flow emits single PageElement values for the item, group and user key.
     */
    Flow<PageElement> streamItem(int itemId, long groupId, String userId);

    /**
     * Resumes with an Integer for the same key that streamItem uses.
     */
    Object fetchItem(int itemId, long groupId, String userId, Continuation<? super Integer> continuation);

    Object refreshItem(int itemId, long groupId, String userId, Continuation<? super Unit> continuation);

    Object syncUserItems(long itemId, String userGuid, int itemPos, long limit, Continuation<? super Unit> continuation);

    Object updateItemState(int itemId, long groupId, long authorId, String header, Continuation<? super Unit> continuation);

    Object updateItemDetails(int itemId, long groupId, long authorId, long parentId, String header, Continuation<? super Unit> continuation);

    Flow<Page> streamUserItems(long itemId, String userGuid, int itemPos, long limit);

    /**
     * Resumes with a List of PageElement after taking both a comment count and a seen count.
     */
    Object updateItemStatus(int itemId, long groupId, String header, int commentCount, int seenCount, Continuation<? super List<PageElement>> continuation);

    Object saveSettings(Page page, Continuation<? super Unit> continuation);

}
