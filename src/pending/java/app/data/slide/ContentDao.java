package app.data.slide;

import Wj.g_2;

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
    Object insertItem(int itemId, long groupId, long authorId, String header, int commentCount, int hasMedia, li.e_2 continuation);

    Object deleteItem(int itemId, li.e_2 continuation);

    Object insertItems(List items, li.e_2 continuation);

    Object updateItem(int itemId, long groupId, long authorId, String header, li.e_2 continuation);

    Object saveItem(int itemId, long groupId, long authorId, String header, li.e_2 continuation);

    Object upsertUserData(PageElement userdata, li.e_2 continuation);

    /**
     * itemPos is a String here and in removeItem, but an int in the user-item methods.
     */
    androidx.lifecycle.F_2 observeItems(int offset, long limit, String itemPos, int userId, int lang);

    Object insertUserItem(long itemId, String userGuid, int itemPos, long limit, li.e_2 continuation);

    Object insertRecord(PageSeen seen, li.e_2 continuation);

    androidx.lifecycle.F_2 observeUserItems(long itemId, String userGuid, int itemPos, long limit);

    Object removeItem(int offset, long limit, String itemPos, li.e_2 continuation);

    g_2 streamItem(int itemId, long groupId, String userId);

    Object fetchItem(int itemId, long groupId, String userId, li.e_2 continuation);

    Object refreshItem(int itemId, long groupId, String userId, li.e_2 continuation);

    Object syncUserItems(long itemId, String userGuid, int itemPos, long limit, li.e_2 continuation);

    Object updateItemState(int itemId, long groupId, long authorId, String header, li.e_2 continuation);

    Object updateItemDetails(int itemId, long groupId, long authorId, long parentId, String header, li.e_2 continuation);

    g_2 streamUserItems(long itemId, String userGuid, int itemPos, long limit);

    Object updateItemStatus(int itemId, long groupId, String header, int commentCount, int seenCount, li.e_2 continuation);

    Object saveSettings(Page page, li.e_2 continuation);

}
