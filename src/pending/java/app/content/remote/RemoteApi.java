package app.content.remote;

import app.api.RecordFetcher;
import app.api.RecordUploader;

import com.norletor.mahak.core.data.model.FilePart;
import com.norletor.mahak.model.UploadCallback;

import gi.O_2;

import hi.v_2;

import java.io.File;
import java.util.List;
import java.util.Map;

import li.e_2;

import mi.b_2;

/**
 * A shared entry point in which most calls go to one ContentRemoteSource. Each takes a
 * continuation and returns whatever the delegate returns.
 */
public final class RemoteApi {
    public static final RemoteApi INSTANCE = new RemoteApi();
    private static final ContentRemoteSource service = new ContentRemoteSource();

    private RemoteApi() {
    }

    /**
     * Mask bit 2 replaces first with null and bit 4 replaces second, while id is always passed
     * through as given.
     */
    public static Object fetchContentDetailDefault(RemoteApi remoteApi, long id, String first, String second, e_2 continuation, int mask, Object unused) {
        if ((mask & 2) != 0) {
            first = null;
        }
        if ((mask & 4) != 0) {
            second = null;
        }
        return remoteApi.fetchContentDetail(id, first, second, continuation);
    }

    public final Object loadItem(int type, long id, e_2 continuation) {
        // loadItem and deleteItem share updateItem with the flag set to 1 or 0, and the service
        // takes id before type.
        return service.updateItem(id, type, 1, continuation);
    }

    public final Object fetchPrimary(long id, int page, e_2 continuation) {
        // fetchPrimary and fetchSecondary send the same request, both with type 3.
        return RecordFetcher.INSTANCE.fetchByType(3, id, page, continuation);
    }

    public final Object fetchSecondary(long id, int page, e_2 continuation) {
        return RecordFetcher.INSTANCE.fetchByType(3, id, page, continuation);
    }

    public final Object uploadAttachment(File file, String mimeType, Map params, UploadCallback callback, e_2 continuation) {
        // Only the attachment path is fixed, and the single file goes under the form field "file".
        Object result = service.uploadFormData("content/metadata/attachment/add/", v_2.e(new FilePart("file", file, mimeType, null, 8, null)), params, callback, continuation);
        // The b_2.g() result passes through unchanged, and any other result becomes O_2.a, so
        // callers never get the upload's own value.
        return result == b_2.g() ? result : O_2.a;
    }

    public final Object fetchContent(long id, String first, String second, e_2 continuation) {
        return service.fetchContentByType(id, 1, first, second, continuation);
    }

    public final Object fetchContentDetail(long id, String first, String second, e_2 continuation) {
        // This differs from fetchContent only in passing type 2 instead of 1.
        return service.fetchContentByType(id, 2, first, second, continuation);
    }

    public final Object fetchStatus(long id, String first, String second, e_2 continuation) {
        return service.fetchStatus(id, 1, first, second, continuation);
    }

    public final Object fetchCount(long id, e_2 continuation) {
        return service.fetchCount(id, continuation);
    }

    public final Object deleteItem(int type, long id, e_2 continuation) {
        return service.updateItem(id, type, 0, continuation);
    }

    public final Object fetchRange(int type, int page, int size, e_2 continuation) {
        return service.fetchRange(type, page, size, continuation);
    }

    public final Object fetchCategory(int page, int size, e_2 continuation) {
        return service.fetchList("category", page, size, continuation);
    }

    public final Object fetchDetail(long id, e_2 continuation) {
        return service.fetchDetail(id, continuation);
    }

    public final Object fetchPageOne(long id, int page, int size, e_2 continuation) {
        // The four page fetches cover every pairing of (1 or 2, 0 or 1): One is (1,0), Two is
        // (2,0), Three is (1,1) and Four is (2,1).
        return service.fetchPage(id, 1, 0, page, size, continuation);
    }

    public final Object fetchPageTwo(long id, int page, int size, e_2 continuation) {
        return service.fetchPage(id, 2, 0, page, size, continuation);
    }

    public final Object searchFiltered(Long first, Long second, Long third, String query, List ids, int page, int size, e_2 continuation) {
        return service.search(first, second, third, query, ids, page, size, continuation);
    }

    public final Object fetchPageThree(long id, int page, int size, e_2 continuation) {
        return service.fetchPage(id, 1, 1, page, size, continuation);
    }

    public final Object fetchPageFour(long id, int page, int size, e_2 continuation) {
        return service.fetchPage(id, 2, 1, page, size, continuation);
    }

    public final Object fetchFeed(int page, int size, e_2 continuation) {
        // fetchFeed passes 1 as the second argument and fetchFeedAlt passes 0.
        return service.fetchFeed(1, 1, page, size, continuation);
    }

    public final Object fetchRemote(long id, int page, int size, e_2 continuation) {
        // This goes to RecordUploader with status 2 and does not use the content service.
        return RecordUploader.INSTANCE.updateRecordStatus(2, id, page, size, continuation);
    }

    public final Object fetchDefault(int page, int size, e_2 continuation) {
        // The defaults are id 0, type 0 and flag false.
        return fetchFiltered(0L, 0, false, page, size, continuation);
    }

    public final Object fetchFiltered(long id, int type, boolean flag, int page, int size, e_2 continuation) {
        return service.fetchFiltered(id, type, flag, page, size, continuation);
    }

    public final Object fetchLatest(long id, e_2 continuation) {
        return service.fetchLatest(id, continuation);
    }

    public final Object fetchFeedAlt(int page, int size, e_2 continuation) {
        return service.fetchFeed(1, 0, page, size, continuation);
    }

    public final Object fetchNext(long id, int page, int size, e_2 continuation) {
        // This is fetchFiltered with type 1 and flag false.
        return service.fetchFiltered(id, 1, false, page, size, continuation);
    }

    public final Object fetchPrevious(long id, int page, int size, e_2 continuation) {
        return service.fetchPrevious(id, page, size, continuation);
    }

    public final Object submitList(List list, e_2 continuation) {
        return service.submitList(list, continuation);
    }

    public final Object uploadFile(String path, File file, String mimeType, Map params, UploadCallback callback, e_2 continuation) {
        Object result = service.uploadFormData(path, v_2.e(new FilePart("file", file, mimeType, null, 8, null)), params, callback, continuation);
        return result == b_2.g() ? result : O_2.a;
    }

    public final Object fetchWindow(long id, long otherId, int page, e_2 continuation) {
        return service.fetchWindow(id, otherId, page, continuation);
    }
}
