/*
 * A MessageViewModel bound to one ownerId that serves comments for that owner. It exposes a paged
 * comment stream built from CommentPagingSource, the latest user data from UserRepository, an
 * error LiveData and an input-enabled flag that starts true. Each posting method checks its
 * arguments and forwards to an inherited MessageViewModel launcher, passing the fixed value 40 (41
 * for uploadAttachment), the ownerId or a caller-supplied start, and the result callback.
 * Observers get a Kotlin Function1 wrapped in CommandObserver. Instances come from
 * Factory.getInstance, which ties the model to a FragmentActivity.
 */
package app.comment;

import android.app.Application;
import android.content.Context;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.FlowLiveDataConversions;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelKt;

import app.extensions.UiExtensionsKt;
import app.messaging.MessageViewModel;
import app.viewmodel.ProducerViewModelFactory;

import androidx.paging.Pager;
import androidx.paging.PagingConfig;
import androidx.paging.PagingLiveData;
import androidx.paging.PagingSource;

import com.norletor.mahak.core.data.db.user.UserRepository;

import java.io.File;

import kotlin.Function;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.FunctionAdapter;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;

import app.network2.CommentPagingSource;

public final class CommentViewModel extends MessageViewModel {
  /**
   * Static access point: callers use Companion.getInstance(activity, ownerId) rather than the
   * constructor.
   */
  public static final Factory Companion = new Factory(null);
  private final long ownerId;
  private final LiveData pagedComments;
  private final LiveData userState;
  private final MutableLiveData errorMessage;
  private final MutableLiveData inputEnabled;

  public CommentViewModel(Application application, long ownerId) {
    super(application);
    Intrinsics.checkNotNullParameter(application, "application");

    this.ownerId = ownerId;
    userState = UserRepository.instance.getLatestUserData();
    errorMessage = new MutableLiveData();
    // Starts enabled, and enableInput puts it back to TRUE.
    inputEnabled = new MutableLiveData(Boolean.TRUE);
    // Built once, after ownerId is set, so every observePagedComments call shares one cached
    // stream; each further getPagedComments call creates a separate Pager.
    pagedComments = getPagedComments();
  }

  /**
   * The Pager calls this whenever it needs a new source, for example after invalidation, so each
   * source reads the same ownerId.
   */
  private static PagingSource createPagingSource(final CommentViewModel viewModel) {
    return new CommentPagingSource(viewModel.ownerId, 40);
  }

  /**
   * Passes start rather than ownerId to launchEditComment, together with the fixed value 40.
   */
  public void postTextComment(String text, long start, Function1 callback) {
   Intrinsics.checkNotNullParameter(text, "text");
   Intrinsics.checkNotNullParameter(callback, "callback");
   launchEditComment(40, start, text, callback);
  }

  public LiveData getPagedComments() {
    // Pages of 15 items, and a first load of 15 too; the next page is fetched when 5 items from
    // the end, and there are no placeholders.
    PagingConfig pagingOptions = new PagingConfig(15, 5, false, 15);

    final CommentViewModel commentViewModel = this;

    // cachedIn on viewModelScope keeps loaded pages while the view model lives, so new observers
    // get the cached data instead of a fresh load.
    return PagingLiveData.cachedIn(
        PagingLiveData.getLiveData(
            new Pager(pagingOptions, 0, () -> createPagingSource(commentViewModel))
        ),
        ViewModelKt.getViewModelScope(this)
    );
  }

  public void uploadAttachment(Context context, long start, Integer value, Function1 callback) {
   Intrinsics.checkNotNullParameter(context, "context");
   Intrinsics.checkNotNullParameter(callback, "callback");
   // Forwards to setLikeWithGuestCheck with 41, the only method here that does not use 40; value
   // may be null.
   setLikeWithGuestCheck(context, 41, start, value, callback);
  }

  public void sendTextWithContext(Context context, String text, Function1 callback) {
   Intrinsics.checkNotNullParameter(context, "context");
   Intrinsics.checkNotNullParameter(text, "text");
   Intrinsics.checkNotNullParameter(callback, "callback");
   // Uses the view model's ownerId in the start position, unlike postTextComment.
   sendTextWithGuestCheck(context, 40, ownerId, text, callback);
  }

  public final void uploadVoiceComment(Context context, File file, long start, Function1 callback) {
   Intrinsics.checkNotNullParameter(context, "context");
   Intrinsics.checkNotNullParameter(file, "voice");
   Intrinsics.checkNotNullParameter(callback, "callback");
   // With ownerId 123 the path is "comment/voice/40/123"; the '/' char appends as a character, not
   // as a number.
   String path = "comment/voice/" + 40 + '/' + ownerId;
   sendVoiceWithGuestCheck(context, path, file, start, callback);
  }


  public void enableInput() {
    inputEnabled.setValue(Boolean.TRUE);
  }

  public void sendReply(String string, long start, Function1 callback) {
    Intrinsics.checkNotNullParameter(string, "text");
    Intrinsics.checkNotNullParameter(callback, "callback");
    // Passes both ownerId and the caller's start, plus the fixed value 40.
    launchAddReply(40, ownerId, start, string, callback);
  }

  public final void observePagedComments(LifecycleOwner owner, Function1 command) {
   Intrinsics.checkNotNullParameter(owner, "owner");
   Intrinsics.checkNotNullParameter(command, "command");
   // Each call adds another lifecycle-bound observer, so calling twice with different commands
   // invokes both.
   pagedComments.observe(owner, new CommandObserver(command));
  }

  public final void observeUserState(final LifecycleOwner owner, Function1 command) {
   Intrinsics.checkNotNullParameter(owner, "owner");
   Intrinsics.checkNotNullParameter(command, "command");
   userState.observe(owner, new CommandObserver(command));
  }


  public static final class Factory {
    /**
     * Marker overload that delegates to the private constructor.
     */
    public Factory(DefaultConstructorMarker defaultConstructorMarker) {
      this();
    }

    private static CommentViewModel createInstance(final FragmentActivity activity, final long start) {
     Application applicationContext = activity.getApplication();
     Intrinsics.checkNotNullExpressionValue(applicationContext, "getApplication(...)");
     return new CommentViewModel(applicationContext, start);
    }

    public final CommentViewModel getInstance(final FragmentActivity activity, final long start) {
     Intrinsics.checkNotNullParameter(activity, "activity");
     // The lambda captures activity and start; createInstance uses the activity's Application and
     // passes start on as the ownerId.
     ProducerViewModelFactory factory = new ProducerViewModelFactory(() -> createInstance(activity, start));
     return (CommentViewModel) UiExtensionsKt.viewModelFor(activity, Reflection.getOrCreateKotlinClass(CommentViewModel.class), factory);
    }

    private Factory() {}
  }

  /**
   * Adapts a Function1 to a LiveData Observer; equality follows the wrapped function, so two
   * adapters around the same Function1 count as the same observer.
   */
  static final class CommandObserver implements Observer, FunctionAdapter {
    private final Function1 function;

    CommandObserver(final Function1 function) {
      Intrinsics.checkNotNullParameter(function, "function");
      this.function = function;
    }

    @Override public final void onChanged(Object o) {
      this.function.invoke(o);
    }

    @Override
    public final Function getFunctionDelegate() {
      return function;
    }

    @Override
    public final boolean equals(final Object object) {
      // Any Observer that is also a FunctionAdapter is compared by its delegate, so it can equal
      // adapters of another class.
      if(object instanceof Observer && object instanceof FunctionAdapter)
        return Intrinsics.areEqual(getFunctionDelegate(), ((FunctionAdapter) object).getFunctionDelegate());
      return false;
    }

    @Override
    public final int hashCode() {
      return getFunctionDelegate().hashCode();
    }
  }
}
