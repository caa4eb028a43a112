package app.data.slide;

import androidx.lifecycle.LiveData;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;

import app.page.model.Page;
import app.page.model.PageElement;
import app.page.model.PageSeen;

import java.util.List;

/**
 * Methods with a trailing continuation return Object. observeItems, observeUserItems, streamItem
 * and streamUserItems take no continuation and return their value directly.
 */
public interface ContentDao {

    /**
     * hasMedia is passed as an int, not a boolean.
     */
    Object insertItem(int itemId, long groupId, long authorId, String header, int commentCount, int hasMedia, Continuation continuation);

    Object deleteItem(int itemId, Continuation continuation);

    Object insertItems(List items, Continuation continuation);

    Object updateItem(int itemId, long groupId, long authorId, String header, Continuation continuation);

    Object saveItem(int itemId, long groupId, long authorId, String header, Continuation continuation);

    Object upsertUserData(PageElement userdata, Continuation continuation);

    /**
     * itemPos is a String here and in removeItem, but an int in the user-item methods.
     */
    LiveData observeItems(int offset, long limit, String itemPos, int userId, int lang);

    Object insertUserItem(long itemId, String userGuid, int itemPos, long limit, Continuation continuation);

    Object insertRecord(PageSeen seen, Continuation continuation);

    LiveData observeUserItems(long itemId, String userGuid, int itemPos, long limit);

    Object removeItem(int offset, long limit, String itemPos, Continuation continuation);

    Flow streamItem(int itemId, long groupId, String userId);

    Object fetchItem(int itemId, long groupId, String userId, Continuation continuation);

    Object refreshItem(int itemId, long groupId, String userId, Continuation continuation);

    Object syncUserItems(long itemId, String userGuid, int itemPos, long limit, Continuation continuation);

    Object updateItemState(int itemId, long groupId, long authorId, String header, Continuation continuation);

    Object updateItemDetails(int itemId, long groupId, long authorId, long parentId, String header, Continuation continuation);

    Flow streamUserItems(long itemId, String userGuid, int itemPos, long limit);

    Object updateItemStatus(int itemId, long groupId, String header, int commentCount, int seenCount, Continuation continuation);

    Object saveSettings(Page page, Continuation continuation);

}
