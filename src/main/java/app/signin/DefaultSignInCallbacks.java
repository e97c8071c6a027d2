package app.signin;

/**
 * Sign-in callbacks with an empty result handler.
 */
public class DefaultSignInCallbacks extends SignInCallbacksStub {
    /**
     * Ignores the combined result. Subclass and override this to act on it.
     */
    @Override
    public void onResolved(CombinedResult result) {
    }
}
