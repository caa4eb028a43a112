/*
 * Backs a comment screen for one targetId. It exposes a paged comment list and the latest user
 * data as LiveData. Send, edit, reply, voice and rating actions are forwarded to inherited
 * MessageViewModel helpers, each with the fixed first argument 6. The paged list is built once in
 * the constructor and cached in the view model scope, so every observer shares one stream. Callers
 * get instances through Companion.getInstance, and attach Kotlin callbacks through observePaged
 * and observeComments, which wrap them in FunctionObserver.
 */
package app.campaign4;

import android.app.Application;
import android.content.Context;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelKt;
import androidx.lifecycle.LifecycleOwner;

import app.campaign.db.CampaignItemSource;
import app.extensions.UiExtensionsKt;
import app.messaging.MessageViewModel;
import app.viewmodel.ProducerViewModelFactory;

import androidx.paging.Pager;
import androidx.paging.PagingConfig;
import androidx.paging.PagingLiveData;
import androidx.paging.PagingSource;

import com.norletor.mahak.core.data.db.user.UserRepository;

import java.io.File;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;


public final class CommentViewModel extends MessageViewModel {

    public static final Factory Companion = new Factory(null);
    private final long targetId;
    private final LiveData pagedFlow;
    private final LiveData commentFlow;
    private final MutableLiveData pendingState;
    private final MutableLiveData canSend;

    /**
     * targetId is assigned before createPagedFlow runs, and the page source reads it through the
     * captured view model whenever a source is made.
     */
    public CommentViewModel(Application application, long targetId) {
        super(application);
        this.targetId = targetId;
        commentFlow = UserRepository.instance.getLatestUserData();
        pendingState = new MutableLiveData();
        canSend = new MutableLiveData(true);
        pagedFlow = createPagedFlow();
    }

    /**
     * Sets canSend back to true; it already starts true in the constructor, and nothing in this
     * class sets it to false.
     */
    public void markReady() {
        canSend.setValue(true);
    }

    /**
     * The Pager calls this each time it needs a new PagingSource, so every generation is a fresh
     * CampaignItemSource for the same targetId.
     */
    private static PagingSource createSource(CommentViewModel viewModel) {
        return new CampaignItemSource(viewModel.targetId);
    }

    public LiveData createPagedFlow() {
        // pageSize 15, prefetchDistance 5, no placeholders, initialLoadSize 15: the first load and
        // each later page ask for 15 items.
        PagingConfig options = new PagingConfig(15, 5, false, 15);
        CommentViewModel viewModel = this;
        // The Pager starts at key 0, and cachedIn keeps loaded pages for as long as the view model
        // scope lives.
        return PagingLiveData.cachedIn(PagingLiveData.getLiveData(new Pager(options, 0,
                () -> CommentViewModel.createSource(viewModel)
        )), ViewModelKt.getViewModelScope(this));
    }

    public final void observePaged(LifecycleOwner owner,
            Function1<? super androidx.paging.PagingData<com.norletor.mahak.module.comment.model.Comment>, kotlin.Unit> command) {
        this.pagedFlow.observe(owner, new FunctionObserver(command));
    }

    public void postReply(String text, long id,
            Function1<? super Boolean, kotlin.Unit> callback) {
        // postReply edits the comment with the given id; targetId is not used here.
        launchEditComment(6, id, text, callback);
    }

    public final void observeComments(LifecycleOwner owner,
            Function1<? super com.norletor.mahak.core.data.model.UserData, kotlin.Unit> command) {
        this.commentFlow.observe(owner, new FunctionObserver(command));
    }

    public void sendTextReply(String text, long parentId,
            Function1<? super Boolean, kotlin.Unit> callback) {
        // Adds a reply under parentId within this view model's targetId.
        launchAddReply(6, this.targetId, parentId, text, callback);
    }

    public void sendComment(Context context, String message,
            Function1<? super Boolean, kotlin.Unit> callback) {
        sendTextWithGuestCheck(context, 6, this.targetId, message, callback);
    }

    public final void sendVoiceComment(Context context, File file, long replyId,
                                       Function1<? super Boolean, kotlin.Unit> callback) {
        // The upload path embeds targetId, for example targetId 42 gives "comment/voice/6/42".
        sendVoiceWithGuestCheck(context, "comment/voice/6/" + this.targetId, file, replyId, callback);
    }

    public void submitRating(Context context, long postId, Integer message,
            Function1<? super Boolean, kotlin.Unit> callback) {
        // Rates postId rather than targetId.
        setLikeWithGuestCheck(context, 6, postId, message, callback);
    }

    public static final class Factory {
        public Factory(DefaultConstructorMarker marker) {
            this();
        }

        private static CommentViewModel createViewModel(FragmentActivity activity,
                long targetId) {
            Application application = activity.getApplication();
            // Throws NullPointerException if getApplication returns null.
            Intrinsics.checkNotNullExpressionValue(application, "getApplication(...)");
            return new CommentViewModel(application, targetId);
        }

        public final CommentViewModel getInstance(FragmentActivity activity, long targetId) {
            Intrinsics.checkNotNullParameter(activity, "activity");
            // The lambda captures activity and targetId and defers construction to createViewModel
            // until the factory invokes it.
            ProducerViewModelFactory factory = new ProducerViewModelFactory(
                    () -> createViewModel(activity, targetId)
            );
            return (CommentViewModel) UiExtensionsKt.viewModelFor(activity, Reflection.getOrCreateKotlinClass(CommentViewModel.class),
                    factory);
        }

        private Factory() {
        }
    }
}
