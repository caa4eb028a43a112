/*
 * Declares one callback, which SignInCallbacksStub invokes for transaction code 8.
 */
package auth.signin;

import android.os.IInterface;

import com.google.android.gms.signin.internal.zak;

public interface SignInCallbacks extends IInterface {
    void onResolveAccount(zak resolveAccount);
}
