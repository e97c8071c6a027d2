/*
 * Shows the package-internal route to a credential link: build an AuthApiClient with fresh
 * settings, wrap the Google tokens in an AuthCredential, and return the task that linkCredential
 * gives.
 */
package auth.task;

import android.content.Context;

import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;

import impl.TaskOptions;

import model.AuthCredential;
import model.AuthRequest;

/**
 * Example caller. AuthApiClient's constructor is package-private, so a caller in this package
 * creates the client, then links a Google account to a signed-in user. The task ends with the
 * user (a UserResultWrapper), or fails with status 17015 when the user already has google.com.
 */
public final class LinkCredentialExample {
    /**
     * Private constructor, because the class only holds the static helper.
     */
    private LinkCredentialExample() {
    }

    public static Task<Object> linkGoogleAccount(Context context, FirebaseApp app,
            AuthRequest user, String idToken, String accessToken, TaskOptions options) {
        AuthApiClient client = new AuthApiClient(context, new ClientSettings());
        AuthCredential credential = new AuthCredential("google.com", idToken, accessToken);
        // Nothing here waits on the task; the caller attaches listeners to it or awaits it.
        return client.linkCredential(app, user, credential, options);
    }
}
