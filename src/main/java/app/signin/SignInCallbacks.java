/*
 * Binder interface with a single callback that receives a decoded CombinedResult.
 */
package app.signin;

import android.os.IInterface;

public interface SignInCallbacks extends IInterface {
    void onResolved(CombinedResult result);
}
