/*
 * Singleton that forwards comment requests and audio uploads to one shared CommentApi. The comment
 * methods return the service's result as is. uploadAudioFile wraps the file in a one-element part
 * list and turns the service's upload callback into a single Boolean passed to onResult.
 */
package app.api;

import com.norletor.mahak.core.data.model.FilePart;

import com.norletor.mahak.core.data.model.Respond;
import com.norletor.mahak.model.UploadCallback;

import kotlinx.serialization.json.JsonElement;

import kotlin.Unit;

import kotlin.collections.CollectionsKt;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.DefaultConstructorMarker;

import java.io.File;
import java.util.Map;

public final class RecordUploader {
    public static final RecordUploader INSTANCE = new RecordUploader();
    private static CommentApi service = new CommentApi();

    private RecordUploader() {
    }

    public final Object fetchComments(int commentType, long targetId, int count, int startIndex, Continuation<? super Respond<?>> continuation) {
        // The last two ints reach the service in swapped order: startIndex goes before count.
        return service.fetchComments(commentType, targetId, startIndex, count, continuation);
    }

    public final Object editComment(int commentType, long commentId, String text, Continuation<? super Respond<?>> continuation) {
        return service.editComment(commentType, commentId, text, continuation);
    }

    public final Object addReply(int commentType, long targetId, long commentId, String text, Continuation<? super Respond<?>> continuation) {
        return service.addReply(commentType, targetId, commentId, text, continuation);
    }

    public final Object addComment(int commentType, long targetId, String text, Continuation<? super Respond<?>> continuation) {
        return service.addComment(commentType, targetId, text, continuation);
    }

    /**
     * Sends the file as one multipart part named "file" with type audio/m4a. params supplies the
     * other form fields, and onResult gets only true or false.
     */
    public final Object uploadAudioFile(String url, File file, Map params, Function1 onResult, Continuation<? super Unit> continuation) {
        // The service result is kept only to detect suspension; otherwise its value is dropped.
        Object uploadFormFiles = service.uploadFormFiles(url, CollectionsKt.listOf(new FilePart("file", file, "audio/m4a", file.getName())), params, new AudioUploadCallback(onResult), continuation);
        // When the call suspends, the suspension marker must be returned so the coroutine
        // machinery resumes this caller later. Otherwise the upload call finished at once, and the
        // function completes with Unit.
        if (uploadFormFiles == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return uploadFormFiles;
        }
        return Unit.INSTANCE;
    }

    /**
     * Adapts a Kotlin Function1 to UploadCallback. message and jsonElement are ignored, so
     * onResult never sees the server's reply body.
     */
    public static final class AudioUploadCallback implements UploadCallback {
        private final Function1 callback;

        AudioUploadCallback(Function1 callback) {
            this.callback = callback;
        }

        @Override
        public void onUploadFinished(boolean success, String message, JsonElement jsonElement) {
            this.callback.invoke(Boolean.valueOf(success));
        }

        @Override
        public void onUploadCancel() {
            this.callback.invoke(false);
        }
    }
}
