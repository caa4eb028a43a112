package app.campaign4;

import android.app.Application;
import android.content.Context;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.F_2;
import androidx.lifecycle.K_2;
import androidx.lifecycle.l0_2;
import androidx.lifecycle.n_2;
import androidx.lifecycle.y_2;

import app.campaign.db.CampaignItemSource;
import app.extensions.UiExtensionsKt;
import app.messaging.MessageViewModel;
import app.viewmodel.ProducerViewModelFactory;

import b4.L_2;
import b4.M_2;
import b4.W_2;
import b4.g_2;

import com.norletor.mahak.core.data.db.user.UserRepository;

import java.io.File;

import vi.l_2;

import wi.N_2;
import wi.k_2;
import wi.t_2;

import Wj.i_2;

/**
 * Comment state for one targetId. Every send passes type 6, and most address targetId; postReply
 * and submitRating use the id the caller passes instead.
 */
public final class CommentViewModel extends MessageViewModel {

    public static final Companion Companion = new Companion(null);
    private final long targetId;
    private final F_2 pagedFlow;
    private final F_2 commentFlow;
    private final K_2 pendingState;
    private final K_2 canSend;

    public CommentViewModel(Application application, long targetId) {
        super(application);
        this.targetId = targetId;
        commentFlow = UserRepository.Companion.getLatestUserData();
        pendingState = new K_2();
        // canSend starts true, and markReady only ever sets it to true again.
        canSend = new K_2(true);
        // Built after targetId is assigned, because the source lambda reads viewModel.targetId
        // whenever it builds a CampaignItemSource.
        pagedFlow = createPagedFlow();
    }

    public void markReady() {
        canSend.q(true);
    }

    private static W_2 createSource(CommentViewModel viewModel) {
        return new CampaignItemSource(viewModel.targetId);
    }

    public F_2 createPagedFlow() {
        M_2 options = new M_2(15, 5, false, 15, 0, 0, 52, null);
        CommentViewModel viewModel = this;
        // The lambda captures this view model, so every source it builds uses the current
        // targetId.
        return n_2.c(g_2.a(i_2.m(new L_2(options, 0,
                () -> CommentViewModel.createSource(viewModel)
        ).a()), l0_2.a(this)), null, 0, 3, null);
    }

    /**
     * Wraps the callback in a FunctionObserver bound to owner. Wrapping the same callback twice
     * gives equal observers.
     */
    public final void observePaged(y_2 owner,
            l_2 command) {
        this.pagedFlow.j(owner, new FunctionObserver(command));
    }

    /**
     * Replies to the given id, not to targetId.
     */
    public void postReply(String text, long id,
            l_2 callback) {
        launchSendText(6, id, text, callback);
    }

    public final void observeComments(y_2 owner,
            l_2 command) {
        this.commentFlow.j(owner, new FunctionObserver(command));
    }

    /**
     * Addresses targetId and passes parentId as the parent of the reply.
     */
    public void sendTextReply(String text, long parentId,
            l_2 callback) {
        launchSendTimedText(6, this.targetId, parentId, text, callback);
    }

    public void sendComment(Context context, String message,
            l_2 callback) {
        sendTextWithGuestCheck(context, 6, this.targetId, message, callback);
    }

    public final void sendVoiceComment(Context context, File file, long replyId,
                                       l_2 callback) {
        // The path embeds type 6 and targetId. For example, targetId 42 gives
        // "comment/voice/6/42".
        sendVoiceWithGuestCheck(context, "comment/voice/6/" + this.targetId, file, replyId, callback);
    }

    /**
     * Sends to postId rather than targetId, and passes the Integer as the message.
     */
    public void submitRating(Context context, long postId, Integer message,
            l_2 callback) {
        sendMediaWithGuestCheck(context, 6, postId, message, callback);
    }

    public static final class Companion {
        public Companion(k_2 marker) {
            this();
        }

        private static CommentViewModel createViewModel(FragmentActivity activity,
                long targetId) {
            Application application = activity.getApplication();
            t_2.h(application, "getApplication(...)");
            return new CommentViewModel(application, targetId);
        }

        /**
         * targetId reaches the view model only through this factory lambda. The cast assumes
         * viewModelFor returns a CommentViewModel.
         */
        public final CommentViewModel getInstance(FragmentActivity activity, long targetId) {
            t_2.i(activity, "activity");
            ProducerViewModelFactory factory = new ProducerViewModelFactory(
                    () -> createViewModel(activity, targetId)
            );
            return (CommentViewModel) UiExtensionsKt.viewModelFor(activity, N_2.b(CommentViewModel.class),
                    factory);
        }

        private Companion() {
        }
    }
}
