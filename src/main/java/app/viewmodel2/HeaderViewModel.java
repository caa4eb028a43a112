/*
 * Turns the repository's account LiveData into a map of request headers that observers receive on
 * every account change, and also carries a label fixed at creation. Each account emission is
 * mapped to a freshly built map, and the nested Factory creates instances for an activity with a
 * given label.
 */
package app.viewmodel2;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;

import app.extensions.UiExtensionsKt;
import app.viewmodel.ProducerViewModelFactory;

import androidx.activity.ComponentActivity;

import com.norletor.mahak.core.data.db.user.UserRepository;
import com.norletor.mahak.core.data.model.Account;

import java.util.HashMap;
import java.util.Map;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;

public final class HeaderViewModel extends ViewModel {
    public static final int SIZE = 8;
    private final LiveData accountData;
    private final String label;
    private final LiveData headers;
    public static final Factory factory = new Factory(null);

    public HeaderViewModel(String label) {
        this.label = label;
        // accountData must be set before createHeaders, which reads it straight away.
        this.accountData = UserRepository.instance.getAccountsLiveData();
        this.headers = createHeaders();
    }

    private final LiveData createHeaders() {
        return Transformations.map(this.accountData, (given0) -> buildHeaders((Account) given0));
    }

    // Request headers: the account token when there is one, plus the app token.
    private static final Map buildHeaders(Account account) {
        // A new map per emission means observers get a new map object even when the account's
        // token is unchanged, since no distinctUntilChanged sits in the chain.
        HashMap headers = new HashMap();
        // The Authorization entry appears only when both the account and its token are non-null;
        // for a null account the map holds just the app-token entry.
        if (account != null) {
            String token = account.getToken();
            if (token != null) {
                headers.put("Authorization", token);
            }
        }

        // Added after the Authorization check and on every path, so each map has it.
        headers.put("app-token", "YOUR_APP_TOKEN");
        return headers;
    }

    public final String getLabel() {
        return this.label;
    }

    public final void observe(LifecycleOwner owner, Function1 command) {
        Intrinsics.checkNotNullParameter(owner, "owner");
        Intrinsics.checkNotNullParameter(command, "command");
        this.headers.observe(owner, new HeaderCommandObserver(command));
    }

    public static final class Factory {
        private Factory() {
        }

        public Factory(DefaultConstructorMarker marker) {
            this();
        }

        public final HeaderViewModel get(ComponentActivity activity, String label) {
            Intrinsics.checkNotNullParameter(activity, "activity");
            ProducerViewModelFactory factory = new ProducerViewModelFactory(() -> create(label));
            return (HeaderViewModel) UiExtensionsKt.viewModelFor(activity, Reflection.getOrCreateKotlinClass(HeaderViewModel.class), factory);
        }

        private static final HeaderViewModel create(String label) {
            return new HeaderViewModel(label);
        }
    }
}
