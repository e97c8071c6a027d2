package app.signin;

import android.os.Parcel;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Status;

/**
 * Binder stub that dispatches incoming sign-in callback transactions.
 */
public abstract class SignInCallbacksStub extends c5.b_2 implements SignInCallbacks {
    public SignInCallbacksStub() {
        // This descriptor must equal the one the sending side uses.
        super("com.google.android.gms.signin.internal.ISignInCallbacks");
    }

    @Override
    protected final boolean q4(int code, Parcel data, Parcel reply, int flags) {
        // Only code 8 reaches onResolved. Codes 3, 4, 6, 7 and 9 read their arguments without
        // forwarding them, and unknown codes return false.
        switch (code) {
            default:
                return false;
            case 9: {
                ScopesResult scopesResult = c5.c_2.a(data, ScopesResult.CREATOR);
                break;
            }
            case 8:
                onResolved(c5.c_2.a(data, CombinedResult.CREATOR));
                break;
            case 7: {
                Status status = c5.c_2.a(data, Status.CREATOR);
                GoogleSignInAccount account = c5.c_2.a(data, GoogleSignInAccount.CREATOR);
                break;
            }
            case 6: {
                Status status = c5.c_2.a(data, Status.CREATOR);
                break;
            }
            case 4: {
                Status status = c5.c_2.a(data, Status.CREATOR);
                break;
            }
            case 3: {
                k4.b_2 firstResult = c5.c_2.a(data, k4.b_2.CREATOR);
                ResolveResult resolveResult = c5.c_2.a(data, ResolveResult.CREATOR);
                break;
            }
        }
        // Every handled code writes an exception-free reply and returns true.
        reply.writeNoException();
        return true;
    }
}
