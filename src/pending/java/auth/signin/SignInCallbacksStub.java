/*
 * Unpacks incoming Parcel transactions for the sign-in callback interface named in the
 * constructor, branching on the code in b3. Codes 3, 4, 6, 7, 8 and 9 each read their values from
 * data through re.c_2.a with the matching CREATOR and then call re.c_2.b. Among them, only code 8
 * hands what it read to onResolveAccount, which subclasses supply. Every handled code writes a
 * no-exception header to reply and returns true.
 */
package auth.signin;

import android.os.Parcel;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.signin.internal.zaa;
import com.google.android.gms.signin.internal.zag;
import com.google.android.gms.signin.internal.zak;

public abstract class SignInCallbacksStub extends re.b_2 implements SignInCallbacks {
    public SignInCallbacksStub() {
        super("com.google.android.gms.signin.internal.ISignInCallbacks");
    }

    @Override
    protected final boolean b3(int code, Parcel data, Parcel reply, int flags) {
        switch (code) {
            case 3: {
                ConnectionResult connectionResult = (ConnectionResult) re.c_2.a(data, ConnectionResult.CREATOR);
                zaa resultData = (zaa) re.c_2.a(data, zaa.CREATOR);
                re.c_2.b(data);
                break;
            }
            case 4: {
                Status status = (Status) re.c_2.a(data, Status.CREATOR);
                re.c_2.b(data);
                break;
            }
            case 6: {
                Status status = (Status) re.c_2.a(data, Status.CREATOR);
                re.c_2.b(data);
                break;
            }
            case 7: {
                Status status = (Status) re.c_2.a(data, Status.CREATOR);
                GoogleSignInAccount googleSignInAccount = (GoogleSignInAccount) re.c_2.a(data, GoogleSignInAccount.CREATOR);
                re.c_2.b(data);
                break;
            }
            case 8: {
                zak response = (zak) re.c_2.a(data, zak.CREATOR);
                re.c_2.b(data);
                onResolveAccount(response);
                break;
            }
            case 9: {
                zag payload = (zag) re.c_2.a(data, zag.CREATOR);
                re.c_2.b(data);
                break;
            }
            default:
                // Any other code returns false and leaves reply untouched.
                return false;
        }
        // writeNoException must precede any reply payload. Nothing follows it here, so the reply
        // carries only that header.
        reply.writeNoException();
        return true;
    }
}
