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

/**
 * Singleton that passes every call through to one shared CommentApi.
 */
public final class RecordUploader {
    public static final RecordUploader INSTANCE = new RecordUploader();
    private static CommentApi service = new CommentApi();

    private RecordUploader() {
    }

    public final Object updateRecordStatus(int i, long j, int i2, int i3, Continuation<? super Respond<?>> continuation) {
        // The last two ints reach the service in swapped order: i3 goes before i2.
        return service.fetchComments(i, j, i3, i2, continuation);
    }

    public final Object saveRecord(int i, long j, String str, Continuation<? super Respond<?>> continuation) {
        return service.editComment(i, j, str, continuation);
    }

    public final Object updateRecordWithTime(int i, long j, long j2, String str, Continuation<? super Respond<?>> continuation) {
        return service.addReply(i, j, j2, str, continuation);
    }

    public final Object deleteRecord(int i, long j, String str, Continuation<? super Respond<?>> continuation) {
        return service.addComment(i, j, str, continuation);
    }

    /**
     * Sends the file as one multipart part named "file" with type audio/m4a. map supplies the
     * other form fields, and function1 gets only true or false.
     */
    public final Object uploadAudioFile(String str, File file, Map map, Function1 function1, Continuation<? super Unit> continuation) {
        Object uploadFormFiles = service.uploadFormFiles(str, CollectionsKt.listOf(new FilePart("file", file, "audio/m4a", file.getName())), map, new AudioUploadCallback(function1), continuation);
        // Returns the suspension marker so the caller suspends. Otherwise the service result is
        // dropped and Unit is returned.
        if (uploadFormFiles == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return uploadFormFiles;
        }
        return Unit.INSTANCE;
    }

    public static final class AudioUploadCallback implements UploadCallback {
        private final Function1 callback;

        AudioUploadCallback(Function1 function1) {
            this.callback = function1;
        }

        @Override
        public void onUploadFinished(boolean z, String str, JsonElement jsonElement) {
            this.callback.invoke(Boolean.valueOf(z));
        }

        @Override
        public void onUploadCancel() {
            this.callback.invoke(false);
        }
    }
}
