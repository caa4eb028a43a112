/*
 * Forwards every content request to one static ContentRemoteSource, or to the RecordFetcher and
 * RecordUploader singletons, fixing constant codes and flags and reordering arguments on the way.
 * Each method takes a Continuation and returns Object, which is either the callee's result or its
 * coroutine-suspended marker. The one service instance is shared by all service-backed methods for
 * the life of the class, and RemoteApi holds no other state.
 */
package app.content.remote;

import app.api.RecordFetcher;
import app.api.RecordUploader;

import com.norletor.mahak.core.data.model.FilePart;
import com.norletor.mahak.model.UploadCallback;

import kotlin.Unit;

import kotlin.collections.CollectionsKt;

import java.io.File;
import java.util.List;
import java.util.Map;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.intrinsics.IntrinsicsKt;

public final class RemoteApi {
    public static final RemoteApi INSTANCE = new RemoteApi();
    private static final ContentRemoteSource service = new ContentRemoteSource();

    private RemoteApi() {
    }

    /**
     * Fills in omitted arguments from mask: bit 2 clears first, bit 4 clears second, and other
     * bits are ignored, so id is always taken as passed. For example, mask 6 calls
     * fetchContentDetail(id, null, null, continuation), while mask 0 passes both strings through.
     * The unused parameter is never read.
     */
    public static Object fetchContentDetailDefault(RemoteApi remoteApi, long id, String first, String second, Continuation continuation, int mask, Object unused) {
        if ((mask & 2) != 0) {
            first = null;
        }
        if ((mask & 4) != 0) {
            second = null;
        }
        return remoteApi.fetchContentDetail(id, first, second, continuation);
    }

    public final Object loadItem(int type, long id, Continuation continuation) {
        // The order swaps here: this method takes (type, id), but the service expects (id, type).
        // The third argument, 1, is the only difference from deleteItem, which passes 0.
        return service.getBookmarkedContent(id, type, 1, continuation);
    }

    public final Object fetchPrimary(long id, int likeValue, Continuation continuation) {
        // Both like methods send the fixed code 3 with the caller's id and likeValue, and
        // fetchSecondary makes the identical call.
        return RecordFetcher.INSTANCE.setLike(3, id, likeValue, continuation);
    }

    public final Object fetchSecondary(long id, int likeValue, Continuation continuation) {
        return RecordFetcher.INSTANCE.setLike(3, id, likeValue, continuation);
    }

    public final Object uploadAttachment(File file, String mimeType, Map params, UploadCallback callback, Continuation continuation) {
        // The single file goes out to a fixed endpoint path as a one-element part list under form
        // field "file", named after file.getName().
        Object result = service.uploadFormFiles("content/metadata/attachment/add/", CollectionsKt.listOf(new FilePart("file", file, mimeType, file.getName())), params, callback, continuation);
        // The IntrinsicsKt.getCOROUTINE_SUSPENDED() result passes through unchanged, and any other result becomes Unit.INSTANCE, so
        // callers never get the upload's own value.
        return result == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? result : Unit.INSTANCE;
    }

    public final Object fetchContent(long id, String first, String second, Continuation continuation) {
        // fetchContent and fetchContentDetail differ only in the code passed second, 1 versus 2.
        return service.addContentMetadata(id, 1, first, second, continuation);
    }

    public final Object fetchContentDetail(long id, String first, String second, Continuation continuation) {
        return service.addContentMetadata(id, 2, first, second, continuation);
    }

    public final Object fetchStatus(long id, String first, String second, Continuation continuation) {
        return service.addNotation(id, 1, first, second, continuation);
    }

    public final Object fetchCount(long id, Continuation continuation) {
        return service.getUdcContent(id, continuation);
    }

    public final Object deleteItem(int type, long id, Continuation continuation) {
        return service.getBookmarkedContent(id, type, 0, continuation);
    }

    public final Object fetchRange(int type, int page, int size, Continuation continuation) {
        // The order changes here: the service takes page and size first and type last.
        return service.getBookmarks(page, size, type, continuation);
    }

    public final Object fetchCategory(int page, int size, Continuation continuation) {
        return service.getTags("category", page, size, continuation);
    }

    public final Object fetchDetail(long id, Continuation continuation) {
        return service.getContent(id, continuation);
    }

    public final Object fetchPageOne(long id, int page, int size, Continuation continuation) {
        // The four fetchPage methods each pick a (code, flag) pair for getContentMetadataByType:
        // One is (1, 0), Two is (2, 0), Three is (1, 1) and Four is (2, 1).
        return service.getContentMetadataByType(id, 1, 0, page, size, continuation);
    }

    public final Object fetchPageTwo(long id, int page, int size, Continuation continuation) {
        return service.getContentMetadataByType(id, 2, 0, page, size, continuation);
    }

    public final Object searchFiltered(Long first, Long second, Long third, String query, List ids, int page, int size, Continuation continuation) {
        return service.getContentList(first, second, third, query, ids, page, size, continuation);
    }

    public final Object fetchPageThree(long id, int page, int size, Continuation continuation) {
        return service.getContentMetadataByType(id, 1, 1, page, size, continuation);
    }

    public final Object fetchPageFour(long id, int page, int size, Continuation continuation) {
        return service.getContentMetadataByType(id, 2, 1, page, size, continuation);
    }

    public final Object fetchFeed(int page, int size, Continuation continuation) {
        // fetchFeed passes 1 as the second flag, and fetchFeedAlt makes the same call with 0.
        return service.getMetadataList(1, 1, page, size, continuation);
    }

    public final Object fetchRemote(long id, int page, int size, Continuation continuation) {
        // RecordUploader takes size before page, the reverse of this method's parameters, and gets
        // the fixed code 2.
        return RecordUploader.INSTANCE.fetchComments(2, id, size, page, continuation);
    }

    public final Object fetchDefault(int page, int size, Continuation continuation) {
        // This is the same as fetchFiltered with id 0, type 0 and flag false.
        return fetchFiltered(0L, 0, false, page, size, continuation);
    }

    public final Object fetchFiltered(long id, int type, boolean flag, int page, int size, Continuation continuation) {
        return service.getNotation(id, type, flag, page, size, continuation);
    }

    public final Object fetchLatest(long id, Continuation continuation) {
        return service.getContentMetadata(id, continuation);
    }

    public final Object fetchFeedAlt(int page, int size, Continuation continuation) {
        return service.getMetadataList(1, 0, page, size, continuation);
    }

    public final Object fetchNext(long id, int page, int size, Continuation continuation) {
        // This is the same as fetchFiltered(id, 1, false, page, size, continuation).
        return service.getNotation(id, 1, false, page, size, continuation);
    }

    public final Object fetchPrevious(long id, int page, int size, Continuation continuation) {
        return service.getRelatedContent(id, page, size, continuation);
    }

    public final Object submitList(List list, Continuation continuation) {
        return service.setUserStudyTable(list, continuation);
    }

    public final Object uploadFile(String path, File file, String mimeType, Map params, UploadCallback callback, Continuation continuation) {
        // Works like uploadAttachment but sends to a caller-supplied endpoint path, and the
        // upload's own value is again replaced by Unit unless the call suspends.
        Object result = service.uploadFormFiles(path, CollectionsKt.listOf(new FilePart("file", file, mimeType, file.getName())), params, callback, continuation);
        return result == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? result : Unit.INSTANCE;
    }

    public final Object fetchWindow(long id, long otherId, int page, Continuation continuation) {
        return service.setItemsPassed(id, otherId, page, continuation);
    }
}
