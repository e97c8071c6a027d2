/*
 * Sends raw binder transactions to an operation's callbacks object to check how transaction codes
 * are decoded and routed to the task's current TaskCallback. Code 1 carries a UserResponse for an
 * access-token task, code 2 a UserResponse followed by UserData for a phone sign-in task, and code
 * 5 a Status that fails the task, while an unknown code is not handled. A listener set on the task
 * sees the response with the refresh token the task was built with filled in.
 */
package auth.task;

import static org.junit.Assert.*;

import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import impl.AuthListener;
import impl.UserResultWrapper;
import internal.ParcelHelper;
import internal.ProviderUserInfo;
import internal.UserData;
import internal.UserResponse;
import model.AccessTokenResult;
import model.PhoneCredential;

@RunWith(RobolectricTestRunner.class)
public class AuthCallbackStubTest {
    private final AuthListener listener = (response, user) -> { };

    /**
     * Writes the callbacks interface descriptor first, then each value in the order the receiver
     * reads them; returns transact's flag for whether the code was handled.
     */
    private static boolean send(AuthOperation<?, ?> op, int code, Parcelable... values)
            throws RemoteException {
        Parcel data = Parcel.obtain();
        data.writeInterfaceToken("com.google.firebase.auth.api.internal.IFirebaseAuthCallbacks");
        for (Parcelable value : values) {
            ParcelHelper.writeParcelable(data, value);
        }
        return op.callbacks.asBinder().transact(code, data, Parcel.obtain(), 0);
    }

    @Test
    public void userResponseReachesTheTokenTaskWithTheRefreshTokenFilledIn() throws Exception {
        AccessTokenTask task = new AccessTokenTask("r1");
        List<String> refreshTokens = new ArrayList<>();
        task.setListener((response, user) -> refreshTokens.add(response.getRefreshToken()));
        TaskCompletionSource<AccessTokenResult> source = new TaskCompletionSource<>();
        task.callback = new TaskCallback<>(task, source);
        // The response carries only the access token a1, yet the listener gets r1, the refresh
        // token the task was constructed with.
        assertTrue(send(task, 1, new UserResponse("a1")));
        assertEquals("a1", source.getTask().getResult().getToken());
        assertEquals(Collections.singletonList("r1"), refreshTokens);
    }

    @Test
    public void userAndProfileAreReadInOrderAndStatusFails() throws Exception {
        // Clears registered apps so the name cb can be initialized again on a repeat run.
        FirebaseApp.clearInstancesForTest();
        PhoneSignInTask task = new PhoneSignInTask(new PhoneCredential("v", "1", "+1"), null);
        task.setApp(FirebaseApp.initializeApp(RuntimeEnvironment.getApplication(),
                new FirebaseOptions.Builder().setApplicationId("1:1:android:1").build(), "cb"));
        task.setListener(listener);
        TaskCompletionSource<Object> source = new TaskCompletionSource<>();
        // The task reports to whichever TaskCallback it currently holds, so each expected outcome
        // gets its own completion source.
        task.callback = new TaskCallback<>(task, source);
        UserData data = new UserData("u7", null, "+1", Collections.singletonList(
                new ProviderUserInfo("phone", "+1", null, "+1", null)), 3L, 4L, null, null, null);
        // UserResponse must precede UserData in the parcel; the completed task's user takes its
        // uid u7 from the UserData.
        assertTrue(send(task, 2, new UserResponse("a"), data));
        assertEquals("u7", ((UserResultWrapper) source.getTask().getResult()).getUser().getUid());

        TaskCompletionSource<Object> failed = new TaskCompletionSource<>();
        task.callback = new TaskCallback<>(task, failed);
        // A Status of 17044 fails the task with an ApiException carrying the same status code.
        assertTrue(send(task, 5, new Status(17044)));
        assertEquals(17044, ((ApiException) failed.getTask().getException()).getStatusCode());
        // An unhandled code makes transact return false.
        assertFalse(send(task, 99));
    }
}
