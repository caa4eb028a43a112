/*
 * Serves one content item's comment screen: it pages the item's comments, exposes the latest user
 * data, and remembers which comment was picked for editing or replying. Callers get an instance
 * through Companion.obtain and attach callbacks with the observe methods, each of which wraps the
 * callback in a new CommentCommandObserver. Sending, editing and replying hand off to methods
 * inherited from MessageViewModel, passing the constant 2 together with this contentId or a
 * comment id. startEdit and startReply must run on the main thread, because they use setValue.
 */
package app.content.viewmodel;

import android.app.Application;
import android.content.Context;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;

import app.network2.CommentPagingSource;
import app.extensions.UiExtensionsKt;
import app.messaging.MessageViewModel;
import app.viewmodel.ProducerViewModelFactory;

import androidx.paging.Pager;
import androidx.paging.PagingConfig;
import androidx.paging.PagingLiveData;
import androidx.paging.PagingSource;

import com.norletor.mahak.core.data.db.user.UserRepository;
import com.norletor.mahak.module.comment.model.Comment;

import java.io.File;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;

public final class CommentViewModel extends MessageViewModel {
    public static final Companion INSTANCE = new Companion(null);
    public static final int $stable;
    /**
     * True after startReply and false after startEdit; it starts false, so isReplyMode reports
     * edit mode until a reply begins.
     */
    private boolean replyMode;
    private Comment selectedComment;
    private final long contentId;
    private final LiveData userLive;
    /**
     * Has no initial value, so its observers receive nothing until startEdit or startReply runs.
     */
    private final MutableLiveData commentLive;
    /**
     * Starts as TRUE so the switchMap in createPagedComments already has a value and builds the
     * first pager as soon as pagedComments gains an active observer.
     */
    private final MutableLiveData enabledLive;
    private final LiveData pagedComments;

    static {
        $stable = 8;
    }

    public static final class Companion {
        /**
         * Uses the activity's Application, not the activity itself, as the view model's context.
         */
        private static final CommentViewModel obtain$createViewModel(FragmentActivity activity, long j) {
            Application application = activity.getApplication();
            Intrinsics.checkNotNullExpressionValue(application, "getApplication(...)");
            return new CommentViewModel(application, j);
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        private Companion() {
        }

        public final CommentViewModel obtain(FragmentActivity activity, long contentId) {
            Intrinsics.checkNotNullParameter(activity, "activity");
            // The factory defers construction to obtain$createViewModel, capturing this activity
            // and contentId.
            ProducerViewModelFactory $this$obtain_u24lambda_u240 = new ProducerViewModelFactory(() -> obtain$createViewModel(activity, contentId));
            return (CommentViewModel) UiExtensionsKt.viewModelFor(activity, Reflection.getOrCreateKotlinClass(CommentViewModel.class), $this$obtain_u24lambda_u240);
        }
    }

    public CommentViewModel(Application application, long contentId) {
        super(application);
        this.contentId = contentId;
        this.userLive = UserRepository.INSTANCE.getLatestUserData();
        this.commentLive = new MutableLiveData();
        this.enabledLive = new MutableLiveData(Boolean.TRUE);
        // Must come after enabledLive is assigned, because createPagedComments passes enabledLive
        // to switchMap.
        this.pagedComments = createPagedComments();
    }

    private static final LiveData buildPagedComments(PagingConfig options, CommentViewModel viewModel, Boolean enabled) {
        // The Pager starts at key 0 and calls createCommentSource each time it needs a new source,
        // such as after an invalidation; distinctUntilChanged drops a PagingData emission equal to
        // the one before it.
        return Transformations.distinctUntilChanged(PagingLiveData.getLiveData(new Pager(options, Integer.valueOf(0), () -> createCommentSource(viewModel))));
    }

    private static final PagingSource createCommentSource(CommentViewModel viewModel) {
        // The constant 2 is the same first argument that launchEditComment, launchAddReply and
        // sendTextWithGuestCheck receive.
        return new CommentPagingSource(viewModel.contentId, 2);
    }

    public final void observeContent(LifecycleOwner owner, Function1 command) {
        Intrinsics.checkNotNullParameter(owner, "owner");
        Intrinsics.checkNotNullParameter(command, "command");
        this.userLive.observe(owner, new CommentCommandObserver(command));
    }

    public void editComment(String text, long commentId, Function1 callback) {
        Intrinsics.checkNotNullParameter(text, "text");
        Intrinsics.checkNotNullParameter(callback, "callback");
        launchEditComment(2, commentId, text, callback);
    }

    // Re-created whenever enabledLive emits.
    public LiveData createPagedComments() {
        // Page size 15, prefetch distance 8, placeholders off; this one config object is reused by
        // every pager the switchMap builds.
        PagingConfig options = new PagingConfig(15, 8, false);
        return Transformations.switchMap(this.enabledLive, enabled -> buildPagedComments(options, this, (Boolean) enabled));
    }

    public final boolean isReplyMode() {
        return this.replyMode;
    }

    public void sendMedia(Context context, long replyTo, Integer count, Function1 callback) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(callback, "callback");
        // Passes replyTo and a possibly null count through unchanged, with the constant 5 as the
        // first argument.
        setLikeWithGuestCheck(context, 5, replyTo, count, callback);
    }

    public void sendReply(Context context, String text, Function1 callback) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(text, "text");
        Intrinsics.checkNotNullParameter(callback, "callback");
        // Targets this contentId, not the selected comment; sendComment is the variant that
        // carries a replyTo id.
        sendTextWithGuestCheck(context, 2, this.contentId, text, callback);
    }

    public final void sendVoice(Context context, File voice, long t, Function1 callback) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(voice, "voice");
        Intrinsics.checkNotNullParameter(callback, "callback");
        // The path embeds the constant 2 and contentId; for contentId 42 it is
        // "comment/voice/2/42".
        sendVoiceWithGuestCheck(context, "comment/voice/2/" + this.contentId, voice, t, callback);
    }

    public void sendComment(String text, long replyTo, Function1 callback) {
        Intrinsics.checkNotNullParameter(text, "text");
        Intrinsics.checkNotNullParameter(callback, "callback");
        // Argument order is the constant 2, contentId, replyTo, then text.
        launchAddReply(2, this.contentId, replyTo, text, callback);
    }

    public final void startEdit(Comment comment) {
        Intrinsics.checkNotNullParameter(comment, "comment");
        // The mode and selection are set before setValue, so an observer that calls isReplyMode
        // inside its callback already sees false.
        this.replyMode = false;
        this.selectedComment = comment;
        this.commentLive.setValue(comment);
    }

    public final void startReply(Comment comment) {
        Intrinsics.checkNotNullParameter(comment, "comment");
        // Same order as startEdit, so an observer reading isReplyMode during dispatch sees true.
        this.replyMode = true;
        this.selectedComment = comment;
        this.commentLive.setValue(comment);
    }

    public final void observePagedComments(LifecycleOwner owner, Function1 command) {
        Intrinsics.checkNotNullParameter(owner, "owner");
        Intrinsics.checkNotNullParameter(command, "command");
        // Each call wraps command in a new CommentCommandObserver bound to the owner's lifecycle.
        this.pagedComments.observe(owner, new CommentCommandObserver(command));
    }

    public final void observeComment(LifecycleOwner owner, Function1 command) {
        Intrinsics.checkNotNullParameter(owner, "owner");
        Intrinsics.checkNotNullParameter(command, "command");
        this.commentLive.observe(owner, new CommentCommandObserver(command));
    }
}
